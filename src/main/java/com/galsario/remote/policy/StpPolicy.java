/*
 * Uses the base policy's answers unchanged for the STP line.
 */
package com.galsario.remote.policy;

public class StpPolicy extends ProductPolicy {

    protected StpPolicy() {
    }
}

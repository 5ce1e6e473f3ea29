package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Root;

/**
 * Backend status notice (be-status.xml); it is shown the same way as a user notification.
 */
@Root(name="systemcrisis")
public class FulongSystemcrisis extends FulongNotification {
}

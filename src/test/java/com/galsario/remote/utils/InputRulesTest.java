/*
 * Pins down the text checks behind the account screens, the enterprise server address and the
 * computer list, as samples that must pass or fail. Each assertion calls one static checker of
 * StPattern or builds a Spid, and no test shares state with another or depends on call order.
 */
package com.galsario.remote.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the account screens and the computer list rest on. */
public class InputRulesTest {

    @Test
    public void emailCheck() {
        assertTrue(StPattern.isValidEmail("ann.lee+it@corp.example.com"));
        // Spaces before and after the address do not fail the check, but a space inside it does.
        assertTrue(StPattern.isValidEmail(" ann@corp.example "));
        assertFalse(StPattern.isValidEmail("ann@corp"));
        assertFalse(StPattern.isValidEmail("ann corp@example.com"));
        assertFalse(StPattern.isValidEmail("@corp.example"));
        assertFalse(StPattern.isValidEmail(null));
    }

    /** The enterprise server address: https only, host or IPv4, optional port and path. */
    @Test
    public void urlCheck() {
        assertTrue(StPattern.isValidUrl("https://sc.corp.example"));
        // A bare host with a port passes, so the scheme may be left out, yet an explicit http
        // scheme is refused.
        assertTrue(StPattern.isValidUrl("sc.corp.example:8443"));
        assertTrue(StPattern.isValidUrl("https://127.0.0.1:8443/portal"));
        assertFalse(StPattern.isValidUrl("http://sc.corp.example"));
        assertFalse(StPattern.isValidUrl("https://sc corp.example"));
        assertFalse(StPattern.isValidUrl("https://sc.corp.example:port"));
        assertFalse(StPattern.isValidUrl("https://-sc.corp.example"));
    }

    @Test
    public void ipv4Check() {
        assertTrue(StPattern.isIpAddress("192.168.1.20"));
        assertTrue(StPattern.isIpAddress("255.255.255.0"));
        assertFalse(StPattern.isIpAddress("256.1.1.1"));
        assertFalse(StPattern.isIpAddress("192.168.1"));
        // An octet with a leading zero fails, as do an octet above 255 and an address with fewer
        // than four parts.
        assertFalse(StPattern.isIpAddress("192.168.01.2"));
        assertFalse(StPattern.isIpAddress("office-pc.local"));
    }

    @Test
    public void spidSplitsOffTheServiceProvider() {
        // The padded text comes back trimmed from getValue, and is split at the run of @ signs
        // into the email before it and the provider after it.
        Spid withSpid = new Spid(" ann@corp.example@@@@@@acme ");
        assertEquals("ann@corp.example@@@@@@acme", withSpid.getValue());
        assertEquals("ann@corp.example", withSpid.getEmail());
        assertEquals("acme", withSpid.getSpid());

        Spid plain = new Spid("ann@corp.example");
        assertEquals("ann@corp.example", plain.getEmail());
        // Without that separator the whole text is the email and getSpid returns the empty string.
        assertEquals("", plain.getSpid());
    }
}

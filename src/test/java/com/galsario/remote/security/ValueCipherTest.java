package com.galsario.remote.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.galsario.remote.FreshApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved passwords go through ValueCipher: they must come back, and never be stored as typed. */
@RunWith(RobolectricTestRunner.class)
public class ValueCipherTest {

    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void roundTripIsNotPlainText() throws Exception {
        // The typed text has a non-ASCII letter, so the round trip checks more than plain ASCII.
        ValueCipher cipher = ValueCipher.getInstance(RuntimeEnvironment.getApplication());
        String sealed = cipher.encrypt("pässword 1");

        // The sealed value must not hold any of the typed text.
        assertFalse(sealed.contains("pässword"));
        assertEquals("pässword 1", cipher.decrypt(sealed));
        // A fresh IV each time: equal passwords do not give equal stored values.
        assertNotEquals(sealed, cipher.encrypt("pässword 1"));
    }
}

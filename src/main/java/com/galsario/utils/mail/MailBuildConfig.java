/*
 * Fixed build constants for the mail module: release type, debugging off, application id.
 */
package com.galsario.utils.mail;

public final class MailBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galsario.utils.mail";
  public static final String BUILD_TYPE = "release";
}

/*
 * Groups a build string and a version string as two public fields.
 */
package io.omk.manager.setting;

class SettingActivity$AppInfo {
   public String build;
   public String version;
}

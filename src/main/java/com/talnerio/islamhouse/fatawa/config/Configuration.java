/*
 * Immutable options for AppManager.init, made only through the nested Builder; monitoring stays
 * off unless enableMonitoring is called before build.
 */
package com.talnerio.islamhouse.fatawa.config;

/**
 * The options AppManager is initialised with.
 */
public class Configuration {
  public final boolean mMonitoringEnabled;

  /**
   * Private, so Builder.build is the only way in; the flag is copied once, so later builder calls
   * leave a built instance unchanged.
   */
  private Configuration(Builder builder) {
    this.mMonitoringEnabled = builder.mMonitoringEnabled;
  }

  public static class Builder {
    private boolean mMonitoringEnabled;

    public Builder enableMonitoring() {
      this.mMonitoringEnabled = true;
      return this;
    }

    public Configuration build() {
      return new Configuration(this);
    }
  }
}

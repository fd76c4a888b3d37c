/*
 * Process-wide holder of recording and display flags, reached through a singleton that is created
 * on first use. setStarted stamps the recording start time the first time recording starts.
 * setPaused clears the auto-pause flag when a pause ends.
 */
package app.ui;

import java.util.ArrayList;

public class SettingsStore {
    public static SettingsStore instance;

    public boolean enabled;
    public boolean dirty;
    public boolean started;
    public boolean chartLoaded;
    public boolean saved;

    public String name;

    public boolean paused;
    public boolean autoPaused;
    public long recordingStart;

    public SettingsStore() {
        new ArrayList<>();
    }

    public static SettingsStore getInstance() {
        if (instance == null)
            instance = new SettingsStore();
        return instance;
    }

    public void setStarted(boolean started) {
        this.started = started;
        // recordingStart is set only while it is 0. A later restart therefore keeps the first
        // start time until something resets it to 0.
        if (started && recordingStart == 0L)
            recordingStart = System.currentTimeMillis();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // A resume also clears autoPaused, so after a resume neither pause flag is left set.
        if (!paused && this.autoPaused)
            this.autoPaused = false;
    }

    public void setAutoPaused(boolean autoPaused) {
        this.autoPaused = autoPaused;
    }
}

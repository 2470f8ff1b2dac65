// Stand-in for App Inventor's Player. Sound is a device here: Start prints the source it plays.
package com.google.appinventor.components.runtime;

public class Player implements Component
{
    String source;
    int volume;
    boolean loop;

    /**
     * Ignores form; App Inventor's Player registers with it.
     */
    public Player(Form form) {
    }

    public void Source(String source) { this.source = source; }

    public void Volume(int volume) { this.volume = volume; }

    public void Loop(boolean loop) { this.loop = loop; }

    public void Start() {
        System.out.println("Playing " + source);
    }
}

/*
 * Global static slots: a State value starting at DEFAULT, plus one MyMessage and one MyFrame
 * reference.
 */
package bralevan;

public abstract class Shared {
    public static State state = State.DEFAULT;
    public static MyMessage msg;
    public static MyFrame frm;
    
    public static enum State
    {
	DEFAULT,
        WAITSOURCE,
        WAITDEST,
        WAITPOSITION
    }
}

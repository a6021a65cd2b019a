package unnamed;

/** Listener of a TextEntry: receives the character the key presses compose, and whether it is committed (false: still changing). */
public interface CharacterListener extends AuthListener {
    void onCharacter(int character, boolean committed);
}

/*
 * Holds a player count and the GameRules for a table, set by plain setters.
 */
package unnamed;

public final class TableSettings {
     public int playerCount; 
     public GameRules rules;

     public void setRules(GameRules rules) { 
        this.rules = rules; 
     }

     public void setPlayerCount(int pc) { 
        playerCount = pc; 
     }

}

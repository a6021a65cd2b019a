/*
 * Holds a shuffled 52-card deck and deals from its front. shuffleDeck builds the cards with
 * PokerCard.create for suits 0 to 3 and ranks 2 to 14, then moves them into the deck in an order
 * picked by the DealerSelector. dealFlop, dealTurn and dealRiver record what they deal in
 * dealtCards, the board, while dealHoleCards hands two cards to each playing seat and records
 * nothing. shuffleDeck must run before dealing, since firstElement throws on an empty Vector.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Deck {

    private Vector deck;            // karty aktualnie w talii
    /**
     * getDealtCards and getCards both return this same live Vector; shuffleDeck clears it.
     */
    public Vector dealtCards = new Vector();        // rozdane karty
    private DealerSelector random;

    public Deck(DealerSelector r) {
        deck = new Vector();
        random = r;
    }

    public Vector dealFlop() {
        Vector dealtFlop = new Vector();

        for (int i = 0; i < 3; i++) {
            dealtCards.addElement(deck.firstElement());
            dealtFlop.addElement(deck.firstElement());
            deck.removeElementAt(0);
        }

        return dealtFlop;
    }

    public Vector dealTurn() {
        Vector dealtTurn = new Vector();

        // Runs once, dealing a single card.
        for (int i = 0; i <= 0; i++) {
            dealtCards.addElement(deck.firstElement());
            dealtTurn.addElement(deck.firstElement());

            deck.removeElementAt(0);
        }

        return dealtTurn;
    }

    public Vector dealRiver() {
        Vector dealtRiver = new Vector();

        for (int i = 0; i <= 0; i++) {
            dealtCards.addElement(deck.firstElement());
            dealtRiver.addElement(deck.firstElement());

            deck.removeElementAt(0);
        }

        return dealtRiver;
    }

    public Vector getDealtCards() {
        return dealtCards;
    }

    /** The board: the cards dealt face up so far. */
    public Vector getCards() {
        return dealtCards;
    }

    public Hashtable dealCards(StateHolder stateHolder) {
        return dealHoleCards(stateHolder);
    }

    /**
     * Each draw removes the picked card from cards, so no card enters the deck twice.
     */
    public void shuffleDeck() {
        try {
            deck.removeAllElements();
            dealtCards.removeAllElements();
            Vector cards = new Vector();

            for (int i = 0; i < 4; ++i) {
                for (int j = 2; j <= 14; ++j) {
                    cards.addElement(PokerCard.create(i, j));
                }
            }

            Integer r;
            for (int i = 0; i < 52; ++i) {
                r = new Integer(random.nextInt(cards.size() - 1));
                deck.addElement(cards.elementAt(r.intValue()));
                cards.removeElementAt(r.intValue());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seats in states 0, 3, 4 and 5 get no cards; each other seat is dealt two in seat order,
     * keyed by its Player2.
     */
    public Hashtable dealHoleCards(StateHolder stateHolder) {
        Vector hc;
        Player2 thisP = null;
        Player2[] players = stateHolder.view.table.players;
        Hashtable playerHC = new Hashtable();

        for (int i = 0; i < players.length; ++i) {
            switch (players[i].state) {
                case 0:
                case 3:
                case 4:
                case 5:
                    continue;
            }

            thisP = players[i];

            hc = new Vector();

            for (int j = 0; j < 2; ++j) {
                hc.addElement(deck.firstElement());
                deck.removeElementAt(0);
            }

            playerHC.put(thisP, hc);
        }
        return playerHC;
    }
}

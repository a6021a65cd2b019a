package unnamed;

import java.util.Vector;

/**
 * Told by Table when the list of the table's players (its session params) changes.
 */
public interface TableParamsListener extends AuthListener {
    void onParamsChanged(Vector params);
}

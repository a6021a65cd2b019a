package unnamed;

/**
 * Hears the fee pushes of service 16 (TournamentService.moneyListener): a fee paid or returned for
 * a tournament, with the balances after it.
 */
public interface MoneyOperationListener extends AuthListener {
    void onMoneyOperation(int eventType, Long tournamentId, int balanceType, RecordMessage member, Round round,
            Integer internalBalance, Integer externalBalance);
}

/*
 * Callbacks for decoded tournament messages: replies arrive with a Response, pushes such as
 * updates and round results carry an eventType instead, and the three ack methods carry no
 * payload; implementers also take the AuthListener callbacks.
 */
package com.jagplay.messages.tournament.service;

import unnamed.AuthListener;
import unnamed.FilterParam;
import unnamed.Ranking;
import unnamed.RecordMessage;
import unnamed.Response;
import unnamed.Round;
import unnamed.TournamentInfo;

/**
 * Hears the replies and pushes of service 16 (tournaments) that TournamentClient decodes.
 */
public interface TournamentServiceMessageDecodedOperations extends AuthListener {
    void onTournamentList(Response response, TournamentInfo[] tournaments);

    void onTournamentUpdate(int eventType, Long tournamentId, TournamentInfo tournament, int state, Integer value);

    void onSeatList(Response response, FilterParam[] params);

    void onRoomUpdate(Response response, TournamentInfo tournament);

    void onRoundResult(int eventType, Long tournamentId, int balanceType, RecordMessage member, Round round, Integer internalBalance, Integer externalBalance);

    void onMatchEnd(Response response);

    void onStartAck();

    void onStopAck();

    void onListAck();

    /**
     * Takes the rankings array alone, with no Response, unlike the tournament and seat list
     * replies.
     */
    void onRankings(Ranking[] kinds);

    void onStatus(Response response);

    void onReset(Response response);
}

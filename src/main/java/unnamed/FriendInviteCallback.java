package unnamed;

/**
 * Communication menu "invite friends" (command 6): the invitation service (service 11, op 1)
 * answers whether the user may invite now (first value 1); then the invitation form opens, with
 * the phone's contacts to pick from where the phone has a contact list, else with a phone field.
 */
final class FriendInviteCallback implements IntTripleListener {
    public final void onIntTriple(Integer allowed, Integer invitesLeft, Integer bonus) {
        synchronized (FrameManager.getLock()) {
            if (allowed == null || allowed.intValue() != 1) {
                Alerts.showMessage("_invfriendserrtrylater", null);
                return;
            }
            InviteForm form = new InviteForm(Config.isPimSupported());
            Alerts.setParent(form, null);
            Alerts.show(form, true, Alerts.defaultMode, true);
        }
    }

    public final void onOperationStarted(Class operation) {
    }

    public final void onOperationCancelled(Class operation, boolean byService) {
        if (!byService) {
            Alerts.showMessage("_invfriendserrtrylater", null);
        }
    }
}

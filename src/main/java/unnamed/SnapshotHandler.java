package unnamed;

/**
 * The menu's "new avatar photo" (command 39): takes the camera's snapshot, shows it with an
 * upload button and sends it as the user's avatar; after a successful upload the user's avatar is
 * loaded again.
 */
public final class SnapshotHandler implements SnapshotListener, ItemEventListener, EventListener {
    private byte[] picture;

    public SnapshotHandler(byte kind) {
    }

    public final void onResult(byte[] picture) {
        if (picture == null || picture.length == 0) return;
        this.picture = picture;
        SnapshotPreviewForm form = new SnapshotPreviewForm(picture, this, new String[]{"_setavatarphoto"}, new int[]{2}, this);
        Alerts.show(form, null);
        Alerts.show(form, true, Alerts.defaultPriority, true);
    }

    /** The upload button (id 2) of the preview. */
    public final void onItemEvent(int event, Widget sender, Widget item) {
        if (event == 1 && item != null && item.getId() == 2 && picture != null) {
            ((Window) item.getRoot()).closeWithResult(0);
            AvatarManager.sendAvatarData(this, picture);
        }
    }

    public final void handleEvent(AvatarReply reply) {
        if (reply.code == 1) {
            String nick = UserSession.getNick();
            AvatarManager.registerHandler(nick);
            AvatarManager.registerAlternate(nick);
        }
    }

    public final void onOperationStarted(Class operation) {
    }

    public final void onOperationCancelled(Class operation, boolean byService) {
    }
}

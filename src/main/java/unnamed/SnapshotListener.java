package unnamed;

/** Receiver of the camera's snapshot (CameraController): the picture's bytes, or null when none. */
public interface SnapshotListener extends AuthListener {
    void onResult(byte[] picture);
}

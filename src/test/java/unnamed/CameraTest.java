package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import org.junit.Test;

/**
 * From the own profile: a snapshot from the camera (the device stand-in's picture), previewed and
 * set as the avatar, is uploaded to the stand-in; a second client asking for the avatar gets it.
 */
public class CameraTest {
    @Test(timeout = 60000)
    public void aSnapshotBecomesTheAvatarOthersSee() throws Exception {
        File picture = new File("target/test-jad/snapshot.png");
        picture.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        System.setProperty("supports.video.capture", "true");
        System.setProperty("video.snapshot.encodings", "encoding=png");
        System.setProperty("camera.snapshot", picture.getPath());
        Phone.start(new String[0], "447911123456:123456:Alice", "447922000000:1:Bob");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(0, 21);
        Phone.waitForWindow(111, 5000);
        Phone.waitFor("the own profile", 5000, () -> Phone.field(Alerts.getCurrent(), "profile") != null);
        Phone.menu("_changeavatar");
        Phone.waitForWindow(33, 5000);
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(34, 5000); // the preview: set as the avatar
        Phone.key(Phone.FIRE);
        byte[] sent = java.nio.file.Files.readAllBytes(picture.toPath());
        Phone.waitFor("the avatar stored", 5000, () -> java.util.Arrays.equals(sent, Phone.server.account("447911123456").avatar));

        Peer bob = new Peer(Phone.server.getPort(), "447922000000", "1");
        MessageWriter ask = MessageWriter.newInstance();
        ask.writeString(1, "Alice");
        ask.writeInt32(2, 64);
        bob.send(13, 1, ask.toByteArray());
        MessageReader reply = MessageReader.wrap(bob.await(13, 2, 5000));
        assertEquals(1, reply.readTag() >>> 3);
        assertArrayEquals(sent, reply.readBytes());
        bob.close();
    }
}

/*
 * Tests for the message model: size and scheme limits enforced by checkArgs, compression of
 * bitmaps into byte arrays, and round trips of requests, responses and media objects through
 * Bundles. Each limit is checked at its boundary value, which must pass, and at one past it, which
 * must fail. Message checks go through SendMessageToXL.Req.checkArgs, so they cover whatever the
 * request adds on top of the message's own limits.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ModelMsgTest {

    private static String chars(int length) {
        char[] text = new char[length];
        Arrays.fill(text, 'a');
        return new String(text);
    }

    private static String url(int length) {
        return "https://x/" + chars(length - 10);
    }

    private static boolean check(XLMediaMessage message) {
        SendMessageToXL.Req req = new SendMessageToXL.Req();
        req.mediaMessage = message;
        return req.checkArgs();
    }

    private static XLMediaMessage text() {
        return new XLMediaMessage(new XLTextObject("hello"));
    }

    /** A bitmap of random pixels, which JPEG can't shrink much. */
    private static Bitmap noise(int side) {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // The fixed seed makes the pixels, and so the compressed size, the same on every run.
        Random random = new Random(7);
        int[] pixels = new int[side * side];
        for (int i = 0; i < pixels.length; i++) {
            // Setting the top byte makes every pixel fully opaque while keeping random colour
            // bits.
            pixels[i] = random.nextInt() | 0xff000000;
        }
        bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
        return bitmap;
    }

    @Test
    public void messageChecksItsLimits() {
        assertTrue(check(text()));
        assertFalse(check(null));
        assertFalse(check(new XLMediaMessage()));
        assertEquals(XLMediaObject.TYPE_TEXT, text().getType());

        XLMediaMessage message = text();
        // Every field set at its limit still passes: 32 KiB thumbnail, 512-character title, 1024
        // description, 64 tag, 2048 action and 2048 ext.
        message.thumbData = new byte[32 * 1024];
        message.title = chars(512);
        message.description = chars(1024);
        message.mediaTagName = chars(64);
        message.messageAction = chars(2048);
        message.messageExt = chars(2048);
        assertTrue(check(message));

        message = text();
        message.thumbData = new byte[32 * 1024 + 1];
        assertFalse(check(message));
        message = text();
        message.title = chars(513);
        assertFalse(check(message));
        message = text();
        message.description = chars(1025);
        assertFalse(check(message));
        message = text();
        message.mediaTagName = chars(65);
        assertFalse(check(message));
        message = text();
        message.messageAction = chars(2049);
        assertFalse(check(message));
        message = text();
        message.messageExt = chars(2049);
        assertFalse(check(message));
    }

    @Test
    public void mediaObjectsCheckTheirLimits() {
        // Text that is null or empty is refused.
        assertFalse(new XLTextObject().checkArgs());
        assertFalse(new XLTextObject("").checkArgs());

        XLImageObject image = new XLImageObject();
        // An image with neither data nor URL is refused. Data is allowed up to 480 KiB and a URL
        // up to 10 KiB.
        assertFalse(image.checkArgs());
        image.imageData = new byte[480 * 1024];
        assertTrue(image.checkArgs());
        image.imageData = new byte[480 * 1024 + 1];
        assertFalse(image.checkArgs());
        image.imageData = null;
        image.imageUrl = url(10 * 1024);
        assertTrue(image.checkArgs());
        image.imageUrl = url(10 * 1024 + 1);
        assertFalse(image.checkArgs());
        // A URL with a scheme other than http(s) is refused, as is the file URL for links below.
        image.imageUrl = "ftp://x/a.png";
        assertFalse(image.checkArgs());

        XLLinkObject link = new XLLinkObject();
        // A link without shareUrl is refused. Its image data limit is 128 KiB, lower than the
        // image object's 480 KiB.
        assertFalse(link.checkArgs());
        link.shareUrl = "https://x/";
        assertTrue(link.checkArgs());
        link.imageData = new byte[128 * 1024];
        assertTrue(link.checkArgs());
        link.imageData = new byte[128 * 1024 + 1];
        assertFalse(link.checkArgs());
        link.imageData = null;
        link.imageUrl = url(10 * 1024);
        assertTrue(link.checkArgs());
        link.imageUrl = url(10 * 1024 + 1);
        assertFalse(link.checkArgs());
        link.imageUrl = "file:///a.png";
        assertFalse(link.checkArgs());
    }

    @Test
    public void bitmapsAreCompressedWithinLimits() {
        Bitmap large = noise(1000);
        XLImageObject image = new XLImageObject(large);
        // The noisy 1000×1000 bitmap stays above 32 KiB after compression, yet both objects still
        // pass their own limits.
        assertTrue(image.imageData.length > 32 * 1024);
        assertTrue(image.checkArgs());
        XLLinkObject link = new XLLinkObject(large);
        link.shareUrl = "https://x/";
        assertTrue(link.imageData.length > 32 * 1024);
        assertTrue(link.checkArgs());

        XLMediaMessage message = text();
        message.setThumbImage(noise(60));
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the thumbnail is stored as JPEG.
        assertEquals((byte) 0xFF, message.thumbData[0]);
        assertEquals((byte) 0xD8, message.thumbData[1]);
        assertTrue(check(message));
    }

    @Test
    public void requestsAndResponsesRoundTripThroughBundles() {
        Bundle auth = new Bundle();
        auth.putString("xlapi_basereq_transaction", "login");
        auth.putString("xlapi_sendauth_req_appid", "app");
        auth.putString("xlapi_sendauth_req_state", "state");
        Bundle again = new Bundle();
        new SendAuth.Req(auth).toBundle(again);
        // Rewriting the request adds the authorize command and keeps each original key's value.
        assertEquals(XLConstants.COMMAND_AUTHORIZE, again.getInt("xlapi_command_type"));
        for (String key : auth.keySet()) {
            assertEquals(auth.getString(key), again.getString(key));
        }

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -4;
        resp.errStr = "denied";
        resp.transaction = "login";
        resp.code = "code";
        resp.state = 3;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        SendAuth.Resp read = new SendAuth.Resp(bundle);
        assertEquals(-4, read.errCode);
        assertEquals("denied", read.errStr);
        assertEquals("login", read.transaction);
        assertEquals("code", read.code);
        assertEquals(3, read.state);

        XLLinkObject link = new XLLinkObject();
        link.title = "title";
        link.shareUrl = "https://x/";
        link.imageData = new byte[]{1, 2};
        link.content_type = 2;
        link.friendId = 9;
        XLMediaMessage message = new XLMediaMessage(link);
        message.title = "t";
        message.description = "d";
        message.thumbData = new byte[]{3};
        message.mediaTagName = "tag";
        message.messageAction = "action";
        message.messageExt = "ext";
        SendMessageToXL.Req req = new SendMessageToXL.Req();
        req.transaction = XLConstants.T_LINK;
        req.scene = 1;
        req.mediaMessage = message;
        bundle = new Bundle();
        req.toBundle(bundle);

        // Reading a request back restores the message fields and sets action_auth_third to
        // "third_login", which was never set here, but it leaves mediaObject null.
        SendMessageToXL.Req share = new SendMessageToXL.Req(bundle);
        assertEquals(XLConstants.T_LINK, share.transaction);
        assertEquals(1, share.scene);
        assertEquals("third_login", share.action_auth_third);
        assertEquals("t", share.mediaMessage.title);
        assertEquals("d", share.mediaMessage.description);
        assertArrayEquals(new byte[]{3}, share.mediaMessage.thumbData);
        assertEquals("tag", share.mediaMessage.mediaTagName);
        assertEquals("action", share.mediaMessage.messageAction);
        assertEquals("ext", share.mediaMessage.messageExt);
        assertNull(share.mediaMessage.mediaObject);

        // The link's fields are recovered by deserializing the same Bundle the request was written
        // to.
        XLLinkObject linkRead = new XLLinkObject();
        linkRead.deserialize(bundle);
        assertEquals("title", linkRead.title);
        assertEquals("https://x/", linkRead.shareUrl);
        assertArrayEquals(link.imageData, linkRead.imageData);
        assertEquals(2, linkRead.content_type);
        assertEquals(9, linkRead.friendId);

        XLImageObject image = new XLImageObject();
        image.imageUrl = "https://x/a.png";
        image.imageData = new byte[]{4};
        image.friendId = 5;
        XLTextObject text = new XLTextObject("hi");
        text.friendId = 6;
        Bundle media = new Bundle();
        image.serialize(media);
        XLImageObject imageRead = new XLImageObject();
        imageRead.deserialize(media);
        assertEquals("https://x/a.png", imageRead.imageUrl);
        assertArrayEquals(new byte[]{4}, imageRead.imageData);
        // content_type was never set on the image and comes back as 0, as it does for the text
        // below.
        assertEquals(0, imageRead.content_type);
        assertEquals(5, imageRead.friendId);
        // The text is written into the same Bundle after the image, and its fields read back
        // unchanged.
        text.serialize(media);
        XLTextObject textRead = new XLTextObject();
        textRead.deserialize(media);
        assertEquals("hi", textRead.text);
        assertEquals(0, textRead.content_type);
        assertEquals(6, textRead.friendId);
    }
}

/*
 * Builds PLDroid AVOptions for the players. The base set fixes a prepare timeout, maps the codec
 * choice and marks the stream as not live. The live variant starts from that base and overrides
 * two keys.
 */
package net.duohuo.magappx.video.util;

import com.pili.pldroid.player.AVOptions;

/** Player options: codec 1 software (hls), 2 hardware, 3 auto; live streams buffer little and drop lag. */
public class Utils {
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_CACHE_BUFFER_DURATION = "cache-buffer-duration";

    public static AVOptions createAVOptions() {
        return createAVOptions(3);
    }

    public static AVOptions createAVOptions(int codec) {
        AVOptions options = new AVOptions();
        // Written as 10 * 1000, i.e. the value 10000.
        options.setInteger(KEY_PREPARE_TIMEOUT, 10 * 1000);
        // The mapping traced: 1 gives 0, 2 gives 1, and anything else, including 3 from the
        // no-argument overload or 0, gives 2.
        options.setInteger(KEY_MEDIACODEC, codec == 1 ? 0 : codec == 2 ? 1 : 2);
        options.setInteger(KEY_LIVE_STREAMING, 0);
        return options;
    }

    public static AVOptions liveBroadcastAVOptions() {
        AVOptions options = createAVOptions(3);
        options.setInteger(KEY_LIVE_STREAMING, 1);
        // The live-streaming flag overrides the 0 set by the base options.
        options.setInteger(KEY_CACHE_BUFFER_DURATION, 500);
        return options;
    }
}

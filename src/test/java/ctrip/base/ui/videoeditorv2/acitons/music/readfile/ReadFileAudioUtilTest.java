package ctrip.base.ui.videoeditorv2.acitons.music.readfile;

import static org.junit.Assert.assertArrayEquals;

import android.media.MediaFormat;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** The music strip's wave is read by decoding the song's audio track to one peak per 1024 samples. */
@RunWith(RobolectricTestRunner.class)
public class ReadFileAudioUtilTest {

    @Test
    public void emptyOutputsAtTheDecoderStartDoNotStallTheRead() throws Exception {
        String song = "/sdcard/Music/song.m4a";
        MediaFormat format = MediaFormat.createAudioFormat("audio/x-test", 8000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 1000000L);
        byte[] samples = new byte[12 * 1024]; // 12 samples of 1 KB: ten silent, then two of 16-bit 0x0101
        Arrays.fill(samples, 10 * 1024, samples.length, (byte) 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song), format, samples);
        // as a decoder that primes, it gives back empty outputs for the silent start
        ShadowMediaCodec.addDecoder("audio/x-test", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> {
            if (in.hasRemaining() && in.get(in.position()) != 0) out.put(in);
        }));
        FutureTask<int[]> read = new FutureTask<>(() -> new ReadFileAudioUtil().ReadFile(new File(song)));
        Thread reader = new Thread(read);
        reader.setDaemon(true);
        reader.start();
        assertArrayEquals(new int[]{16}, read.get(20, TimeUnit.SECONDS)); // sqrt(257)
    }
}

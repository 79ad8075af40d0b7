/*
 * Gives ExoPlayer data sources that read an AES counter-mode encrypted file and decrypt it while
 * reading. The factory passes the same key and IV to each new source. open can start anywhere: it
 * moves the counter to the block that holds the position and skips the bytes before that position.
 * open must come before read. A second close does nothing.
 */
package helpers;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DataSource.Factory for downloaded songs, stored as local files encrypted with AES/CTR/NoPadding:
 * every data source reads the file and decrypts it while reading.
 */
public class EncryptedDataSourceFactory implements DataSource.Factory {

    private final Cipher cipher;
    private final SecretKeySpec secretKeySpec;
    private final IvParameterSpec ivParameterSpec;

    public EncryptedDataSourceFactory(Cipher cipher, SecretKeySpec secretKeySpec,
                                      IvParameterSpec ivParameterSpec, DefaultBandwidthMeter bandwidthMeter) {
        this.cipher = cipher;
        this.secretKeySpec = secretKeySpec;
        this.ivParameterSpec = ivParameterSpec;
    }

    @Override
    public DataSource createDataSource() {
        // Each call makes a new source that shares the key and IV but builds its own cipher in
        // open.
        return new EncryptedDataSource(cipher, secretKeySpec, ivParameterSpec);
    }

    static class EncryptedDataSource implements DataSource {

        private static final int AES_BLOCK_SIZE = 16;

        /**
         * Not final because open replaces it with a fresh instance of the same algorithm.
         */
        private Cipher cipher;
        private final SecretKeySpec secretKeySpec;
        private final IvParameterSpec ivParameterSpec;
        private Uri uri;
        private InputStream inputStream;

        EncryptedDataSource(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec) {
            this.cipher = cipher;
            this.secretKeySpec = secretKeySpec;
            this.ivParameterSpec = ivParameterSpec;
        }

        @Override
        public void open(Uri uri, long position) throws IOException {
            this.uri = uri;
            // The URI's path is opened as a plain file, so only file-path URIs work here.
            InputStream fileStream = new FileInputStream(uri.getPath());

            // CTR: start the counter at the block that holds the position, then drop the bytes before it
            long block = position / AES_BLOCK_SIZE;
            // Example: position 37 gives block 2, so 32 raw bytes are skipped here, the counter
            // starts at IV+2, and 5 decrypted bytes are skipped after the cipher stream is built.
            skip(fileStream, block * AES_BLOCK_SIZE);
            try {
                // a cipher of its own: another source of this factory may be reading at the same time
                cipher = Cipher.getInstance(cipher.getAlgorithm());
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(counter(block)));
            } catch (Exception e) {
                // The file stream is closed before the error is rethrown, since no source field
                // holds it yet.
                fileStream.close();
                throw new IOException(e);
            }
            inputStream = new CipherInputStream(fileStream, cipher);
            skip(inputStream, position % AES_BLOCK_SIZE);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // Passes the stream's count straight through, including -1 at the end of the stream.
            return inputStream.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            // The null check lets close run before open or a second time without error.
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        }

        // the IV advanced by a number of blocks (CTR's 128-bit counter)
        private byte[] counter(long block) {
            // BigInteger(1, ...) reads the IV as unsigned. toByteArray may return 17 bytes when a
            // sign byte is added, or fewer than 16 when the value is small.
            byte[] value = new BigInteger(1, ivParameterSpec.getIV()).add(BigInteger.valueOf(block)).toByteArray();
            byte[] iv = new byte[AES_BLOCK_SIZE];
            int length = Math.min(value.length, AES_BLOCK_SIZE);
            // Right-aligns the sum into 16 bytes, padding with leading zeros. Any byte above the
            // 16 is dropped, so a counter that reaches 2^128 wraps around.
            System.arraycopy(value, value.length - length, iv, AES_BLOCK_SIZE - length, length);
            return iv;
        }

        private static void skip(InputStream in, long count) throws IOException {
            byte[] scratch = new byte[1024];
            // Loops because a read may return fewer bytes than asked, e.g. 37 bytes can take
            // several reads.
            while (count > 0) {
                int read = in.read(scratch, 0, (int) Math.min(scratch.length, count));
                if (read == -1) {
                    // Reached when the file ends before the requested position.
                    throw new IOException("Position beyond the end of the file");
                }
                count -= read;
            }
        }
    }
}

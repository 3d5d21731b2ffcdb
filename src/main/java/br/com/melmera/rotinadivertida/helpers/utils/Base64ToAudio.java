/*
 * Converts audio files to and from Base64 text and reports results through listener callbacks
 * instead of return values. encode reads the whole file into memory and emits a DEFAULT-flagged
 * string, which contains line breaks. decode accepts that form and writes the bytes to a new temp
 * file on every call.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64ToAudio {

    public interface EncodeListener {
        void encode(String encodedValue);
        void error(String message);
    }

    public interface DecodeListener {
        void decode(File decodedFile);
        void error(String message);
    }

    public void encode(File file, EncodeListener encodeListener) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // The whole file is held in one array sized from file.length() cast to int.
            byte[] bytes = new byte[(int )file.length()];
            fileInputStream.read(bytes);
            String encodedFile = Base64.encodeToString(bytes, Base64.DEFAULT);
            encodeListener.encode(encodedFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            encodeListener.error(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            encodeListener.error(e.getMessage());
        }
    }

    public void decode(String encodedFile, DecodeListener decodeListener) {
        String FILE_NAME = "decode_audio";

        try {
            // Each call makes a fresh temp file that nothing here deletes; malformed input makes
            // Base64.decode throw IllegalArgumentException, which neither catch handles, so it
            // reaches the caller.
            File file = File.createTempFile(FILE_NAME, "wav");
            byte[] decodedString = Base64.decode(encodedFile, Base64.DEFAULT);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(decodedString);
            fileOutputStream.close();
            decodeListener.decode(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            decodeListener.error(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            decodeListener.error(e.getMessage());
        }
    }

}

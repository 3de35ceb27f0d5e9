/*
 * Loads the radio settings into static fields from a Java properties file, writing a file with the
 * defaults when none exists. MainRegistry calls load at pre-init, so the fields are only
 * meaningful after that call.
 */
package com.selnera.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class RadioConfig {

    public static int minRange;
    public static int maxRange;
    public static int maxConnections;
    public static String channelListUrl;

    // Reads the config file; a missing one is written with the defaults
    public static void load(File file) {
        Properties props = new Properties();
        // Defaults are set before loading so that a key missing from an existing file keeps its
        // default, since Properties.load only overwrites the keys it finds.
        props.setProperty("minRange", "1");
        props.setProperty("maxRange", "101");
        props.setProperty("maxConnections", "4");
        props.setProperty("channelListUrl", "https://radio.example/channels.json");
        try {
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                }
            } else {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    props.store(out, "Radio config");
                }
            }
        } catch (IOException e) {
            // A read or write failure leaves load as an unchecked exception, so the static fields
            // are not filled in.
            throw new UncheckedIOException(e);
        }
        // A value that is not an integer after trimming makes parseInt throw
        // NumberFormatException, which load does not catch.
        minRange = Integer.parseInt(props.getProperty("minRange").trim());
        maxRange = Integer.parseInt(props.getProperty("maxRange").trim());
        maxConnections = Integer.parseInt(props.getProperty("maxConnections").trim());
        channelListUrl = props.getProperty("channelListUrl").trim();
    }
}

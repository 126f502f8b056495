// Stand-in for com.haibin.ffmpegedit (a native ffmpeg build that no registry serves; its own names
// are unknown, so the app's call reads getInstance().exec(command)). There is no ffmpeg engine here:
// exec passes the input through, copying the file after "-i" to the output (the last argument)
// whole, so -ss/-t and the other options are not applied. Returns 0 when the copy was written,
// 1 otherwise.
package com.haibin.ffmpegedit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FFmpegEdit {
    private static final FFmpegEdit INSTANCE = new FFmpegEdit();

    private FFmpegEdit() {
    }

    public static FFmpegEdit getInstance() {
        return INSTANCE;
    }

    public int exec(String[] command) {
        String input = null;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        if (input == null || command.length < 2) {
            return 1;
        }
        File output = new File(command[command.length - 1]);
        try {
            File parent = output.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(new File(input).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}

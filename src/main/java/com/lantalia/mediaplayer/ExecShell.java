package com.lantalia.mediaplayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs a fixed shell command and collects its standard output.
 */
class ExecShell {

    enum SHELL_CMD {
        /** Prints the path of su when it is on the PATH, nothing otherwise. */
        check_su_binary(new String[] {"/system/xbin/which", "su"});

        final String[] command;

        SHELL_CMD(String[] command) {
            this.command = command;
        }
    }

    public ExecShell() {
    }

    /**
     * The output lines of the command; null when it could not be run.
     */
    public ArrayList<String> executeCommand(SHELL_CMD shellCmd) {
        ArrayList<String> fullResponse = new ArrayList<String>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(shellCmd.command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                fullResponse.add(line);
            }
            in.close();
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return fullResponse;
    }
}

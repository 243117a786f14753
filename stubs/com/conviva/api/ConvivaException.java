// Stand-in for com.conviva.api.ConvivaException (Conviva SDK): the checked error of the Conviva API.
package com.conviva.api;

public class ConvivaException extends Exception {
    public ConvivaException(String message) {
        super(message);
    }
}

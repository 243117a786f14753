/*
 * Timer task that, when run, resends its TrackRequest through TrackRequest.retry.
 */
package app.request2;

import java.util.TimerTask;

class RetryTask extends TimerTask {
    final TrackRequest owner;

    RetryTask(TrackRequest trackRequest) {
        super();
        this.owner = trackRequest;
    }

    @Override
    public void run() {
        TrackRequest.retry(owner);
    }
}

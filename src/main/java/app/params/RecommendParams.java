package app.params;

import java.util.List;
import java.util.Map;

import app.tracker.HttpPostTask;

/**
 * One track-recommend request: a track request plus the element ids to recommend for and the
 * recommendAppKeys.
 */
public class RecommendParams extends TrackParams {
    private final List<String> elementIds;
    private final Map<String, String> recommendAppKeys;

    public RecommendParams(Map<String, String> appKeys, String referrer, String deviceToken, List<String> elementIds, Map<String, String> recommendAppKeys, HttpPostTask task) {
        super(appKeys, referrer, deviceToken, task);
        this.elementIds = elementIds;
        this.recommendAppKeys = recommendAppKeys;
    }

    public List<String> getElementIds() {
        return this.elementIds;
    }

    public Map<String, String> getRecommendAppKeys() {
        return this.recommendAppKeys;
    }
}

/*
 * Wraps a parsed MPD period. It sorts the period's adaptation sets into an audio list and a video
 * list, and stores the period's duration divided by 1000 as an int. The getters return the
 * internal lists themselves.
 */
package com.lantalia.mediaplayer.nttplala;

import com.lantalia.mediaplayer.dash.MPDParser;

import java.util.ArrayList;
import java.util.List;

public class Period
{
    private List<AdaptationSet> mVideoAdaptationSets = new ArrayList<AdaptationSet>();
    private List<AdaptationSet> mAudioAdaptationSets = new ArrayList<AdaptationSet>();
    private int mDuration = 0;
    
    protected Period(MPDParser.Period mpdPeriod)
    {
        // A null adaptation set list leaves both lists empty. Sets whose type is neither AUDIO nor
        // VIDEO are skipped.
        if (mpdPeriod.adaptationSets != null){
            for (int i = 0; i < mpdPeriod.adaptationSets.size(); i++){
                MPDParser.AdaptationSet adaptationSet = mpdPeriod.adaptationSets.get(i);
                if (adaptationSet.type == MPDParser.TrackType.AUDIO)
                    mAudioAdaptationSets.add(new AdaptationSet(adaptationSet));
                else if (adaptationSet.type == MPDParser.TrackType.VIDEO)
                    mVideoAdaptationSets.add(new AdaptationSet(adaptationSet));
            }
        }
        
        long durationUs = mpdPeriod.durationUs;
        // Only non-negative durations are divided, so a negative value such as -1 passes through
        // unchanged; 90,000,000 becomes 90000.
        if (durationUs >= 0)
            durationUs /= 1000;
        mDuration = (int)durationUs;
    }

    public List<AdaptationSet> getAudioAdaptationSetList()
    {
        return mAudioAdaptationSets;
    }

    public int getDuration()
    {
        return mDuration;
    }

    public List<AdaptationSet> getVideoAdaptationSetList()
    {
        return mVideoAdaptationSets;
    }
}

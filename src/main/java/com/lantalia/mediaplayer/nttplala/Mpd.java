/*
 * Converts the result of MPDParser.create(Parcel) into a plain view of duration, static or dynamic
 * type, periods and program information. crate() is the only way to build one: it creates the
 * parser from the parcel and, when that succeeds, the constructor copies each parsed list into new
 * wrapper objects.
 */
package com.lantalia.mediaplayer.nttplala;

import android.os.Parcel;

import com.lantalia.mediaplayer.dash.MPDParser;

import java.util.ArrayList;
import java.util.List;

public class Mpd {
	@SuppressWarnings("unused")
	private static final String TAG = "Mpd";
	
	public enum Type {
		STATIC,
		DYNAMIC
	}
	
	private int mMediaPresentationDuration;
	private Type mType;
	private List<Period> mPeriodList;
	List<ProgramInformation> mProgramInformationList;

	private Mpd(MPDParser parser) {
		long durationUs = parser.getDurationUs();
		// A non-negative duration goes from microseconds to milliseconds, so 90,000,000 becomes
		// 90,000; a negative value is kept as it is and then cast to int.
		mMediaPresentationDuration = (int)(durationUs >= 0 ? parser.getDurationUs() / 1000 : parser.getDurationUs());
		mType = parser.isDynamic() ? Type.DYNAMIC: Type.STATIC;

        mPeriodList = new ArrayList<Period>();
		List<MPDParser.Period> periodList = parser.getPeriodList();
		if (null != periodList)
		{
			int count = periodList.size();
			for(int i = 0; i < count; i++)
			{
				mPeriodList.add( new Period(periodList.get(i)));
	    	} 
		}
		
		mProgramInformationList = new ArrayList<ProgramInformation>();
		List<MPDParser.ProgramInformation> programInformationList = parser.getProgramInformation();
        if (null != programInformationList) 
		{
			int count = programInformationList.size();
			for(int i = 0; i < count; i++)
			{
				// Only language and title are copied from each program information entry.
				mProgramInformationList.add( new ProgramInformation(programInformationList.get(i).language, programInformationList.get(i).title));
	    	} 
		}
	}

	/**
	 * Returns null when the parser cannot be built from the parcel, and also when any exception is
	 * thrown; the exception is printed rather than passed on.
	 */
	public static Mpd crate(Parcel parcel) {
		Mpd mpd = null;
		try {
			
			MPDParser mpdParser = MPDParser.create(parcel);
			if (null == mpdParser)
			{
				return null;
			}
			
			mpd = new Mpd(mpdParser);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mpd;
	}

	public int getMediaPresentationDuration() {
		return mMediaPresentationDuration;
	}

	public List<Period> getPeriodList() {
		return mPeriodList;
	}

	public List<ProgramInformation> getProgramInformationList() {
		return mProgramInformationList;
	}

	public Type getType() {
		return mType;
	}
}

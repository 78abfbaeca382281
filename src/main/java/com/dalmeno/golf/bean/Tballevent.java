/*
 * Carries one event record as private fields, each reached through a plain getter and setter, and
 * implements Serializable so a whole instance can go through Java object serialization. The
 * accessors copy values in and out with no checks, so null strings and any int or float are kept
 * as given, and every primitive starts at 0 on a new instance. The only other member, the static
 * getInThe, returns a subset of the field names as strings.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tballevent implements Serializable {
	private int eventId;
	private int eventCreateUserId;
	private String eventTite;
	private String eventPic;
	private String eventContext;
	private String evnntWeek;
	private String eventTime;
	private String eventendWeek;
	private int eventballId;
	private String eventBallName;
	/**
	 * eventBallxIndex and eventBallyIndex are a float pair; a float keeps roughly seven
	 * significant digits, which limits how finely two values of the pair can be told apart.
	 */
	private float eventBallxIndex;
	private float eventBallyIndex;
	private String eventCreateTime;
	/**
	 * eventIsPrivate, eventIsdelete and eventisEndStart are int flags; this class accepts any int
	 * for them, so the allowed values are up to the code that sets them.
	 */
	private int eventIsPrivate;
	/**
	 * eventCompetitionNums and eventWatchNums hold counts as Strings, unlike eventClickNums and
	 * eventNums, so a caller doing arithmetic on them must parse them first and handle null or
	 * non-numeric text itself.
	 */
	private String eventCompetitionNums;
	private String eventWatchNums;
	private int eventIsdelete;
	private int eventisEndStart;

	/**
	 * These four values sit beside the stored event data, but nothing in this class fills or
	 * derives them; each holds only what the last setter call put there.
	 */
	private String elapseString;
	private String userName;
	private String userPic;
	private float distance;

	private String eventendDate;
	private int eventNums;
	private String eventdate;

	private int eventClickNums;
	private int forrelevant;

	
	/**
	 * Builds a new ArrayList on every call holding five names in a fixed order: eventId,
	 * eventCreateUserId, eventTite, eventballId, eventBallName. Each string equals a field name
	 * here exactly, so they stay matched only if a renamed field is renamed in this list too.
	 * Since the list is fresh each time, a caller can change it without affecting later calls.
	 */
	public static List<String> getInThe(){
		List<String> list=new ArrayList<String>();
		list.add("eventId");
		list.add("eventCreateUserId");
		list.add("eventTite");
		list.add("eventballId");
		list.add("eventBallName");
		return list;
	}
	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getEventCreateUserId() {
		return eventCreateUserId;
	}

	public void setEventCreateUserId(int eventCreateUserId) {
		this.eventCreateUserId = eventCreateUserId;
	}

	public String getEventTite() {
		return eventTite;
	}

	public void setEventTite(String eventTite) {
		this.eventTite = eventTite;
	}

	public String getEventPic() {
		return eventPic;
	}

	public void setEventPic(String eventPic) {
		this.eventPic = eventPic;
	}

	public String getEventContext() {
		return eventContext;
	}

	public void setEventContext(String eventContext) {
		this.eventContext = eventContext;
	}

	public String getEvnntWeek() {
		return evnntWeek;
	}

	public void setEvnntWeek(String evnntWeek) {
		this.evnntWeek = evnntWeek;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getEventendWeek() {
		return eventendWeek;
	}

	public void setEventendWeek(String eventendWeek) {
		this.eventendWeek = eventendWeek;
	}

	public int getEventballId() {
		return eventballId;
	}

	public void setEventballId(int eventballId) {
		this.eventballId = eventballId;
	}

	public String getEventBallName() {
		return eventBallName;
	}

	public void setEventBallName(String eventBallName) {
		this.eventBallName = eventBallName;
	}

	public float getEventBallxIndex() {
		return eventBallxIndex;
	}

	public void setEventBallxIndex(float eventBallxIndex) {
		this.eventBallxIndex = eventBallxIndex;
	}

	public float getEventBallyIndex() {
		return eventBallyIndex;
	}

	public void setEventBallyIndex(float eventBallyIndex) {
		this.eventBallyIndex = eventBallyIndex;
	}

	public String getEventCreateTime() {
		return eventCreateTime;
	}

	public void setEventCreateTime(String eventCreateTime) {
		this.eventCreateTime = eventCreateTime;
	}

	public int getEventIsPrivate() {
		return eventIsPrivate;
	}

	public void setEventIsPrivate(int eventIsPrivate) {
		this.eventIsPrivate = eventIsPrivate;
	}

	public String getEventCompetitionNums() {
		return eventCompetitionNums;
	}

	public void setEventCompetitionNums(String eventCompetitionNums) {
		this.eventCompetitionNums = eventCompetitionNums;
	}

	public String getEventWatchNums() {
		return eventWatchNums;
	}

	public void setEventWatchNums(String eventWatchNums) {
		this.eventWatchNums = eventWatchNums;
	}

	public int getEventIsdelete() {
		return eventIsdelete;
	}

	public void setEventIsdelete(int eventIsdelete) {
		this.eventIsdelete = eventIsdelete;
	}

	public int getEventisEndStart() {
		return eventisEndStart;
	}

	public void setEventisEndStart(int eventisEndStart) {
		this.eventisEndStart = eventisEndStart;
	}

	public String getElapseString() {
		return elapseString;
	}

	public void setElapseString(String elapseString) {
		this.elapseString = elapseString;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getForrelevant() {
		return forrelevant;
	}

	public void setForrelevant(int forrelevant) {
		this.forrelevant = forrelevant;
	}


	public int getEventClickNums() {
		return eventClickNums;
	}
	public void setEventClickNums(int eventClickNums) {
		this.eventClickNums = eventClickNums;
	}
	public int getEventNums() {
		return eventNums;
	}
	public void setEventNums(int eventNums) {
		this.eventNums = eventNums;
	}
	public String getEventendDate() {
		return eventendDate;
	}
	public void setEventendDate(String eventendDate) {
		this.eventendDate = eventendDate;
	}
	public String getEventdate() {
		return eventdate;
	}
	public void setEventdate(String eventdate) {
		this.eventdate = eventdate;
	}

	

}

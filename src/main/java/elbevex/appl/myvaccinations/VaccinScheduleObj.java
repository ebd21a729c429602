/*
 * Holds one vaccination schedule entry for a child as plain strings, filled once through the
 * constructor and read back through getters. Nothing here parses dates or checks status values, so
 * callers must interpret the text themselves.
 */
package elbevex.appl.myvaccinations;

public class VaccinScheduleObj {

	String parent_Id;
	String stud_stop;
	
	String vaccin_ID,vaccin_name,vaccin_date;
	String vaccin_status,vaccin_duration,hospital_name,place_taken,actual_date;
	String child_ID;
	
	/**
	 * Arguments are matched by position, and the child id is the third one even though it is
	 * assigned last. All nine parameters are strings, so swapping childId with vaccindate still
	 * compiles and silently mixes up the fields.
	 */
	public VaccinScheduleObj(String vaccinID, String vaccinname, String childId, String vaccindate, 
			String vaccinstatus,String vaccinduration,String hospitalname,String placetaken,String actualdate) {
		
		vaccin_ID = vaccinID;
		vaccin_name = vaccinname;
		vaccin_date = vaccindate;
      	vaccin_status = vaccinstatus;
      	vaccin_duration = vaccinduration;
      	hospital_name = hospitalname;
      	place_taken = placetaken;
      	actual_date = actualdate;
      	child_ID = childId;
	}	
	
	//getters
	public String getVaccin_ID() {
		return vaccin_ID;
		}
	public String getChild_id() {
		return child_ID;
		}
	public String getVaccin_name() {
		return vaccin_name;
	}
	public String getVaccin_date() {
		return vaccin_date;
	}
	public String getVaccin_status() {
		return vaccin_status;
	}
	public String getVaccin_duration() {
		return vaccin_duration;
	}
	public String getHospitalName() {
		return hospital_name;
	}
	public String getPlaceTaken() {
		return place_taken;
	}
	public String getActualDate() {
		return actual_date;
	}
}

/*
 * Holds one optional-vaccination entry as six strings, set once by the constructor from the list
 * reply and read through getters.
 */
package elbevex.appl.myvaccinations;

public class OptionalVaccinObj
{
	String vaccin_ID;
	String child_ID;
	String vaccin_name;
	String vaccin_date;
	String hospital_name;
	String place_taken;
	
	
	/**
	 * The child id is the third argument, after the name, although it is the second field; callers
	 * must follow this order.
	 */
	public OptionalVaccinObj(String vaccinID, String vaccinname,String childId, String vaccindate,String hospitalname,String placetaken)
	{
		this.vaccin_ID 						= vaccinID;
		this.child_ID 						= childId;
		this.vaccin_name 				    = vaccinname;
		this.vaccin_date 					= vaccindate;
		this.hospital_name					=hospitalname;
		this.place_taken					=placetaken;
	}
	
	public String getOpVaccin_ID() 
	{
		return vaccin_ID;
	}

	public String getChild_ID() 
	{
		return child_ID;
	}

	public String getOpVaccin_name() 
	{
		return vaccin_name;
	}

	public String getOpVaccin_date() 
	{
		return vaccin_date;
	}
	public String getOPVHospitalName()
	{
		return hospital_name;
		
	}
	public String getOPVPlaceTaken()
	{
		return place_taken;
		
	}
	
	
}

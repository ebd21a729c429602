/*
 * Sorts vaccine schedule entries in ascending order of their vaccine ID, parsed as an int, so a
 * non-numeric ID makes compare throw.
 */
package elbevex.appl.myvaccinations;

import java.util.Comparator;

public class AreaComparator implements Comparator<VaccinScheduleObj> {
	  public int compare(VaccinScheduleObj a, VaccinScheduleObj b) {
	      int i1=Integer.parseInt((a).getVaccin_ID());
	      int i2=Integer.parseInt((b).getVaccin_ID());
	        // ascending order of vaccin id
	        return i1<i2?-1:(i1==i2?0:1);
	
	 }
}

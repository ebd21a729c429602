package elbevex.appl.myvaccinations;

import java.util.Comparator;

public class VaccinComparator implements Comparator<OptionalVaccinObj> {
    public int compare(OptionalVaccinObj a, OptionalVaccinObj b) {
        // ascending order of the numeric optional vaccin id
        return Integer.compare(Integer.parseInt(a.getOpVaccin_ID()), Integer.parseInt(b.getOpVaccin_ID()));
    }
}

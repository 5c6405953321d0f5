/*
 * Orders cities ascending by the natural ordering of their spell codes, with no secondary key.
 */
package city.sort;

import com.obdatix.common.entity.CityClass;

import java.util.Comparator;

public class CityComparator implements Comparator<CityClass> {
    @Override
    public int compare(CityClass only, CityClass other) {
        return only.getSpellCode().compareTo(other.getSpellCode());
    }
}

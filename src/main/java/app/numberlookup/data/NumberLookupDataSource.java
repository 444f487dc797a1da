package app.numberlookup.data;

import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxx;

import g.a.s;

import java.util.List;

/**
 * Yields a list of NpaNxx for a zipcode and one code string for an area code.
 */
public interface NumberLookupDataSource {

    s<List<NpaNxx>> fetchNpaNxxList(String zipcode);

    s<String> fetchGmdnCode(String areacode);

}

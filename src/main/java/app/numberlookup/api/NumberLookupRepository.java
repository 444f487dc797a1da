package app.numberlookup.api;

import com.mirodor.flagship.servicesignup.newnumber.model.GmdnResponse;
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxxResponse;

import g.a.s;

/**
 * Lookups keyed by a zipcode for NpaNxx and by an area code for Gmdn.
 */
public interface NumberLookupRepository {

    s<NpaNxxResponse> fetchNpaNxx(String zipcode);

    s<GmdnResponse> fetchGmdn(String areacode);

}

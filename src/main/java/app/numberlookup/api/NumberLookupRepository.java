/*
 * The same two lookups as the Retrofit API without the base path argument, which implementations
 * must supply.
 */
package app.numberlookup.api;

import com.mirodor.flagship.servicesignup.newnumber.model.GmdnResponse;
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxxResponse;

import io.reactivex.Single;

public interface NumberLookupRepository {

    Single<NpaNxxResponse> fetchNpaNxx(String zipcode);

    Single<GmdnResponse> fetchGmdn(String areacode);

}

/*
 * Domain-level lookups: a ZIP code yields a list of NpaNxx entries, and an area code yields one
 * string.
 */
package app.numberlookup.data;

import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxx;

import io.reactivex.Single;

import java.util.List;

public interface NumberLookupDataSource {

    Single<List<NpaNxx>> fetchNpaNxxList(String zipcode);

    Single<String> fetchGmdnCode(String areacode);

}

/*
 * Retrofit declarations for two lookups, prefix data by ZIP code and a code by prefix, each
 * returned as a single-emission RxJava Single.
 */
package app.numberlookup.api;

import com.mirodor.flagship.servicesignup.newnumber.model.GmdnResponse;
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxxResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NumberLookupApi {

    /**
     * basePath is marked encoded, so any slashes in it go into the URL unescaped.
     */
    @GET("{basePath}/{zip}/NpaNxx")
    Single<NpaNxxResponse> fetchNpaNxx(
        @Path(value = "basePath", encoded = true) String basePath,
        @Path("zip") String zip
    );

    @GET("{basePath}/{npanxx}/Gmdn")
    Single<GmdnResponse> fetchGmdn(
        @Path(value = "basePath", encoded = true) String basePath,
        @Path("npanxx") String npanxx
    );

}

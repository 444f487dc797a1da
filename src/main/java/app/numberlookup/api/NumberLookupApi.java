package app.numberlookup.api;

import com.mirodor.flagship.servicesignup.newnumber.model.GmdnResponse;
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxxResponse;

import g.a.s;

import retrofit2.z.f_2;
import retrofit2.z.q;

public interface NumberLookupApi {

    /**
     * In both paths the key segment sits between {basePath} and the fixed suffix, NpaNxx or Gmdn.
     */
    @f_2("{basePath}/{zip}/NpaNxx")
    s<NpaNxxResponse> fetchNpaNxx(
        @q(value = "basePath", encoded = true) String basePath,
        @q("zip") String zip
    );

    @f_2("{basePath}/{npanxx}/Gmdn")
    s<GmdnResponse> fetchGmdn(
        @q(value = "basePath", encoded = true) String basePath,
        @q("npanxx") String npanxx
    );

}

// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, which is not served on
// Maven Central): the base of the generated mappers, listing the mappers a module depends on.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class DataBinderMapperBase {
    public List<DataBinderMapperBase> getMappers() {
        return new ArrayList<>();
    }
}

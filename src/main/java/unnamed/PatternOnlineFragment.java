package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The pattern panel fragment that the designer screens look up by the tag "PatternOnlineFragment" and close
 * on back.
 */
public class PatternOnlineFragment extends Fragment {
}

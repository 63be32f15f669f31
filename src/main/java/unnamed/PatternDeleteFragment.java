package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The pattern panel fragment that the designer screens look up by the tag "PatternDeleteFragment" and close
 * on back.
 */
public class PatternDeleteFragment extends Fragment {
}

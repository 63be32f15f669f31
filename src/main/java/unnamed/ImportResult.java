/*
 * A plain holder filled by an import. Both lists start null until the import assigns them.
 */
package unnamed;

import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

import java.util.ArrayList;

/** What an ImportTask imported: the new states, and the multi-page PDFs still waiting for a page pick. */
public class ImportResult {
    public ArrayList<ResizeState> states;
    public ArrayList<ImportArgument> pagePickerArguments;
}

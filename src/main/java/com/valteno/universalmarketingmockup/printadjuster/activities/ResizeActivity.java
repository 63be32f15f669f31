/*
 * Fits a picture into a paper-sized project and exports the result as a PDF page or a PNG.
 * onCreate reads the extras, creates the ResizeProjectManager and wires the ResizeView and three
 * buttons to choosePaper, exportPdf and exportPicture. All of these read or change the project
 * held by manager, so manager must be set before any of them run. Import and PNG export run on
 * plain threads and report back only through runOnUiThread. Failures of import, export and saving
 * all end in the same toast from onExportFailed.
 */
package com.valteno.universalmarketingmockup.printadjuster.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.util.Paper;
import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;
import com.valteno.universalmarketingmockup.printadjuster.views.ResizeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ContextProvider;
import unnamed.DelegatingContext;
import unnamed.DialogCancelListener;
import unnamed.DialogItemClickListener;
import unnamed.DialogShowListener;
import unnamed.FilterRegistry;
import unnamed.IdViewPair;
import unnamed.ImageFilterTask;
import unnamed.UnitSystem;
import unnamed.ImportArgument;
import unnamed.ImportResult;
import unnamed.ImportTask;
import unnamed.ItemSelectionHandler;
import unnamed.ManualResizeDialogs;
import unnamed.MediaSizes;
import unnamed.PdfExporter;
import unnamed.PrintExportCallback;
import unnamed.ProjectPreviewTask;
import unnamed.RenderOptions;
import unnamed.MeasureUnit;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.ResizeActivityDelegate;
import unnamed.ResizeCallback;
import unnamed.ResizeListener;
import unnamed.ResizeProjectManager;

/**
 * Fits a picture or a PDF page to a paper size. Started with the extras "uri" (the picture),
 * "itemmodel" (the product) and "personalizedBtnModel"; the result is kept in the Project of
 * {@link #manager}. The paper can be chosen and the page exported as a PDF or a PNG.
 */
public class ResizeActivity extends AppCompatActivity implements ResizeCallback, ResizeListener {

    /** Holds the project and hands the environment to the resizables. */
    public DelegatingContext manager;
    public Product selectedItem;
    /**
     * The casts accept null, so this stays null when the extra is absent.
     */
    public PersonalizedButtonModel printSettings;
    /**
     * Stays null when the "uri" extra is missing; in that case nothing is imported at start.
     */
    public Uri uri;

    /** Locked while hideableView is hidden and hideTimer cleared. */
    public final Object hideLock = new Object();
    public View hideableView;
    public ResizeActivityHideTimer hideTimer;
    /**
     * The states last passed to onListLoaded; null until an import has finished.
     */
    public List loadedList;
    /**
     * Path returned by PdfExporter.savePdf; it keeps its old value when an export fails.
     */
    public String exportedPdf;
    /** The page last drawn for the PDF export. */
    public Bitmap exportedPage;

    /** Gives the hide timer its host. */
    public static final class HideOwner {
        public final ResizeActivity host;

        public HideOwner(ResizeActivity host) {
            this.host = host;
        }
    }

    /** Gives the list handler its host. */
    public static final class ListOwner {
        /**
         * Passed to ResizeActivityListHandler in importPicture.
         */
        public final ResizeActivity host;

        public ListOwner(ResizeActivity host) {
            this.host = host;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, which leaves uri null.
        String uriString = getIntent().getStringExtra("uri");
        if (uriString != null) {
            uri = Uri.parse(uriString);
        }
        selectedItem = (Product) getIntent().getSerializableExtra("itemmodel");
        printSettings = (PersonalizedButtonModel) getIntent().getSerializableExtra("personalizedBtnModel");
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_resize);
        // Created before the view gets its project and before importPicture, because both read it.
        manager = new ResizeProjectManager(this);
        ResizeView resizeView = findViewById(R.id.resize_view);
        resizeView.setDelegate(new ResizeActivityDelegate(this));
        resizeView.setResizeListener(this);
        resizeView.setShowResizableMenuListener(new ResizeActivityMenuHandler(this));
        resizeView.setProject(manager.getProject());
        findViewById(R.id.paper_format).setOnClickListener(v -> choosePaper());
        findViewById(R.id.export_pdf).setOnClickListener(v -> exportPdf());
        findViewById(R.id.export_picture).setOnClickListener(v -> exportPicture());
        // The import starts only after the view is wired, so the imported states reach a view that
        // already shows the project.
        if (uri != null) {
            importPicture(uri);
        }
    }

    /** The print framework's paper sizes by id (ISO_A4...); the picked one becomes the project's paper and the kept choice. */
    public void choosePaper() {
        MediaSizes.populateMediaSizes();
        final List<PrintAttributes.MediaSize> sizes = MediaSizes.MEDIA_SIZE_LIST;
        String[] names = new String[sizes.size()];
        for (int i = 0; i < names.length; i++) {
            // The dialog lists the ids in the same order as sizes, so the clicked index `which`
            // points back into sizes.
            names[i] = sizes.get(i).getId();
        }
        new AlertDialog.Builder(this).setTitle(R.string.paper_format).setItems(names, (dialog, which) -> {
            // The id is stored under "media_size" in RenderOptions' preferences, then the
            // project's paper is replaced by a copy with the new size.
            new RenderOptions(this).prefs.edit().putString("media_size", sizes.get(which).getId()).apply();
            Project project = manager.getProject();
            project.setPaper(project.getPaper().copyWithSize(sizes.get(which)));
        }).show();
    }

    /**
     * Draws the project on its paper (pictures loaded at once), 72 points an inch (the paper is measured in thousandths of an
     * inch), and writes it as a PDF page of that size with PdfExporter; {@link #exportedPdf} is its path.
     */
    public void exportPdf() {
        Project project = manager.getProject();
        Paper paper = project.getPaper();
        // Converts thousandths of an inch to points; for example a width of 8500 gives 8500 ×
        // 0.072 = 612 and a height of 11000 gives 792, rounded to whole pixels.
        float scale = 72f / 1000f;
        Bitmap page = Bitmap.createBitmap(Math.round(paper.getWidth() * scale), Math.round(paper.getHeight() * scale), Bitmap.Config.ARGB_8888);
        // Without this the page would be transparent wherever no state draws.
        page.eraseColor(Color.WHITE);
        // Kept before drawing, so it refers to this page even if drawing or saving then fails.
        exportedPage = page;
        Canvas canvas = new Canvas(page);
        try {
            for (ResizeState state : project.getStates()) {
                // Each state's rectangle is scaled the same way as the page, and states are drawn
                // in getStates order, so later ones cover earlier ones.
                state.content.draw(canvas, null, new RectF(state.x * scale, state.y * scale,
                        (state.x + state.width) * scale, (state.y + state.height) * scale), manager, state.attributes, 1);
            }
            // The millisecond timestamp gives each export its own file name.
            exportedPdf = new PdfExporter(this).savePdf("print_" + System.currentTimeMillis() + ".pdf", page);
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (IOException | RuntimeException e) {
            onExportFailed();
        }
    }

    /**
     * Writes the project as a PNG (ProjectPreviewTask, 300 dots an inch) off the main thread; PrintExportCallback then copies
     * it into the shared Pictures and records it as a print file of the product.
     */
    public void exportPicture() {
        // The file goes into the app's own Pictures directory; PrintExportCallback copies it to
        // the shared collection afterwards.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "print_" + System.currentTimeMillis() + ".png");
        // Not cancelable, so the user waits until the export reports success or failure; the
        // dialog is handed to the callback.
        AlertDialog progress = new AlertDialog.Builder(this).setMessage(R.string.please_wait).setCancelable(false).show();
        // FileProvider.getUriForFile needs a provider with the authority packageName + ".provider"
        // that covers this directory; otherwise it throws.
        final PrintExportCallback callback = new PrintExportCallback(this, true, FileProvider.getUriForFile(this, getPackageName() + ".provider", file), progress, false);
        new Thread(() -> {
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                new ProjectPreviewTask(manager, new FileOutputStream(file), Bitmap.CompressFormat.PNG, 100).call();
                // The callback touches views, so both outcomes are posted to the main thread.
                runOnUiThread(() -> callback.onSuccess(file));
            } catch (IOException | RuntimeException e) {
                runOnUiThread(() -> callback.onError(e));
            }
        }).start();
    }

    /**
     * Imports the picture (or PDF page) into the project off the main thread; it is fitted to the
     * paper there, and the imported states are handed to {@link #onListLoaded} on the main thread.
     */
    public void importPicture(Uri picture) {
        // A mutable one-item list holding the picture, with null as the import argument's second
        // value.
        final ImportTask task = new ImportTask(manager, manager.getProject(),
                new ArrayList<>(Collections.singletonList(new ImportArgument(picture, null))));
        final ResizeActivityListHandler handler = new ResizeActivityListHandler(new ListOwner(this));
        new Thread(() -> {
            try {
                ImportResult result = (ImportResult) task.call();
                runOnUiThread(() -> handler.accept(result.states));
            } catch (IOException e) {
                runOnUiThread(this::onExportFailed);
            }
        }).start();
    }

    @Override
    public void onResize(ResizeState state, float x, float y, float width, float height) {
    }

    @Override
    public void onResizableSelected(ResizeState state) {
    }

    /**
     * Hands the manager out in its ContextProvider role.
     */
    public ContextProvider getResizableContext() {
        return manager;
    }

    public void onListLoaded(List list) {
        loadedList = list;
    }

    /**
     * Runs the action chosen in a resizable's menu; ids other than the three below are ignored.
     */
    public void handleMenuItem(ResizeState state, int itemId) {
        if (itemId == R.id.item_remove) {
            manager.getProject().removeState(state, manager);
        } else if (itemId == R.id.item_manual_resize) {
            // The size dialog in the unit system of the settings; OK resizes the state on the paper.
            UnitSystem units = manager.getCurrentState();
            // toBestUnit gives a pair whose first element is the unit and whose second is the
            // value in that unit, hence the casts below.
            IdViewPair width = units.toBestUnit(state.getWidth());
            IdViewPair height = units.toBestUnit(state.getHeight());
            ManualResizeDialogs.ManualResizeHolder holder = ManualResizeDialogs.createResizeDialog(getLayoutInflater(),
                    units, (Float) width.second, (MeasureUnit) width.first, (Float) height.second, (MeasureUnit) height.first);
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.modify_size).setView(holder.rootView)
                    .setNegativeButton(android.R.string.cancel, DialogCancelListener.INSTANCE)
                    .setPositiveButton(android.R.string.ok, null).create();
            dialog.setOnShowListener(new DialogShowListener(holder, units.getUnits(), units, state, manager));
            dialog.show();
        } else if (itemId == R.id.item_apply_filter) {
            // The filters of FilterRegistry by title; the picked one (with its settings dialog, if
            // any) is applied to the picture off the main thread.
            List<ImageFilterTask> filters = Arrays.asList(FilterRegistry.filters);
            String[] titles = new String[filters.size()];
            for (int i = 0; i < titles.length; i++) {
                // getOrder is used as a string resource id for the filter's title.
                titles[i] = getString(filters.get(i).getOrder());
            }
            // Runs on ImageFilterTask.executor: ImportTask applies the filter to the state's
            // content, then the state is marked changed; returning null makes the lambda a
            // Callable.
            ItemSelectionHandler<ImageFilter> apply = filter -> ImageFilterTask.executor.submit(() -> {
                new ImportTask(state.content, filter, manager).call();
                state.markChanged(true);
                return null;
            });
            // applyFilter gets a supplier of the state's current content and forwards the chosen
            // filter to apply.
            ItemSelectionHandler<ImageFilterTask> pick = task -> task.applyFilter(this, () -> state.content, apply);
            new AlertDialog.Builder(this).setTitle(R.string.filter)
                    .setItems(titles, new DialogItemClickListener(pick, filters)).show();
        }
    }

    public void onExportFailed() {
        Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
    }

    /** Copies the exported picture into the shared Pictures collection. */
    public static void saveImage(ResizeActivity activity, Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        // The new media entry takes the source's last path segment as its name and the MIME type
        // reported by the resolver.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, uri.getLastPathSegment());
        values.put(MediaStore.Images.Media.MIME_TYPE, resolver.getType(uri));
        Uri target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = resolver.openOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop; try-with-resources
            // closes both streams.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            activity.onExportFailed();
        }
    }
}

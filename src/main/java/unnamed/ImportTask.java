/*
 * Runs one of three jobs, chosen by the constructor used: applying an image filter to a Resizable,
 * exporting a ResizeState in a given orientation, or importing a list of ImportArguments into a
 * Project. For imports, call passes each argument to importUri, which uses the content resolver's
 * MIME type to pick importImage or importPdf. Both copy the source into a new UUID-named directory
 * under the image directory, wrap it in a ResizableBitmap or ResizablePDF, and hand it to
 * addToProject. addToProject locks the project, registers a new ResizeState with it, then fits
 * that state to the paper. Multi-page PDFs without a page selection are not imported; they are
 * returned for page picking.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.exception.UnsupportedPlatformException;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.image.PictureIdentifier;
import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;
import com.valteno.universalmarketingmockup.printadjuster.image.ResizableBitmap;
import com.valteno.universalmarketingmockup.printadjuster.image.ResizablePDF;
import com.valteno.universalmarketingmockup.printadjuster.locale.LazyLocaleString;
import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;
import com.jni.bitmap_operations.JniBitmapHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

// Background task that applies a filter, exports a state, or imports pictures and PDFs into a project
public class ImportTask extends RenderTask {
    /**
     * Export mode (1): when execute runs, the state's content is exported in this orientation and
     * the state is marked changed.
     */
    public ImportTask(ResizeState state, Orientation format, ContextProvider prov) {
        this.mode = 1;
        this.target = state;
        this.argument = format;
        this.contextProvider = prov;
    }

    /**
     * Filter mode (0): when execute runs, the filter is applied to the resizable using this
     * context provider.
     */
    public ImportTask(Resizable r, ImageFilter filter, ContextProvider prov) {
        this.mode = 0;
        this.target = r;
        this.argument = filter;
        this.contextProvider = prov;
    }

    // Import images method parameters
    public ImportTask(ContextProvider prov, Project proj, List narg) {
        // Import mode (2): target holds the ImportArgument list and argument holds the Project,
        // which addToProject casts argument to, so addToProject belongs to this mode.
        this.mode = 2;
        this.contextProvider = prov;
        this.argument = proj;
        this.target = narg;
    }

    @Override
    public Object call() throws IOException {
        // Modes 0 and 1 both run execute and return null; any other mode value runs the import and
        // returns an ImportResult.
        switch (this.mode) {
            case 0: execute(); return null;
            case 1: execute(); return null;
            default: // Import images method
                // Results goes here
                ImportResult outArg = new ImportResult();
                // Images that have been imported
                ArrayList<ResizeState> states = new ArrayList<>(((List) ImportTask.this.target).size());
                // Multi-page PDFs that still need a page selection
                ArrayList<ImportArgument> pdfPagePickerArguments = new ArrayList<>();

                // Each argument is imported on its own, and importUri swallows its failures, so an
                // unreadable item adds nothing to either list and does not stop the rest.
                for (ImportArgument arg : (List<ImportArgument>) ImportTask.this.target) {
                    importUri(states, pdfPagePickerArguments, arg);
                }

                outArg.states = states;
                outArg.pagePickerArguments = pdfPagePickerArguments;
                return outArg;
        }
    }

    // Applies the filter (mode 0) or exports the state (other modes)
    public Void execute() throws IOException {
        // From call, only modes 0 and 1 reach this switch; any non-zero mode is handled as an
        // export of a ResizeState.
        switch (this.mode) {
            case 0:
                ((Resizable) this.target).applyFilter((ImageFilter) this.argument, this.contextProvider);
                return null;
            default:
                // Locking the state means other blocks that synchronise on it see the export and
                // the changed mark together.
                synchronized ((ResizeState) this.target) {
                    ((ResizeState) this.target).content.exportTo((Orientation) this.argument, this.contextProvider);
                    ((ResizeState) this.target).markChanged(true);
                }
                return null;
        }
    }

    /**
     * Copies one image into a new UUID directory, undoes its EXIF rotation, records its
     * width/height ratio in the first history entry and adds it to the project. Example: a photo
     * 4000 wide and 3000 high tagged ROTATE_90 is turned clockwise to 3000x4000, rewritten as PNG
     * and stored with ratio 0.75.
     */
    public void importImage(List<ResizeState> states, ImportArgument argument) throws IOException {
        // Retrieve image URI from argument
        Uri data = argument.uri;

        Objects.toString(data);

        // A version 4 (random) UUID is generated
        UUID uuid = UUID.randomUUID();
        // Directory for the picture in storage
        File dest = new File(this.contextProvider.getImageDirectory(), uuid.toString());
        boolean existed = dest.exists();

        if (!existed) {
            dest.mkdirs();
        }

        // Obtain the picture's identifier and local file
        Pair2 copied = BitmapSizing.copyUriToFile(dest, data, this.contextProvider.getContentResolver());

        int orientation;

        // copied.first is the picture's UUID and copied.second the local copy; the EXIF
        // orientation is read from the copy, not from the source URI.
        FileInputStream exifStream = new FileInputStream((File) copied.second);
        {
            ExifInterface exif = new ExifInterface(exifStream);
            int defExif = 0;
            // A missing tag falls back to 0, the value of ORIENTATION_UNDEFINED, so untagged
            // images are neither rotated nor rewritten below.
            orientation = exif.getAttributeInt("Orientation", defExif);
        }
        exifStream.close();
        Float ar = 0F;

        if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            ar = Float.parseFloat("0");
        }

        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            ar = Float.parseFloat("0");
        }

        FileInputStream bitmapStream = new FileInputStream((File) copied.second);
        // This full decode of the copy is the bitmap that gets rotated and, for tagged images,
        // re-encoded.
        Bitmap bmp = BitmapFactory.decodeStream(bitmapStream);

        // Rotate the bitmap according to its EXIF orientation
        {
            int degree = 0;

            // Mirrored orientations map to a rotation alone: FLIP_HORIZONTAL gets none,
            // FLIP_VERTICAL 180, TRANSPOSE 90 and TRANSVERSE -90, and no mirroring is applied.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    degree = 0; // none
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = -90;
                    break;
            }

            if (degree != 0) {
                // The pixels are handed to JniBitmapHolder before the Java bitmap is recycled, and
                // bmp is replaced by the holder's result, so the recycled bitmap is not used
                // again.
                JniBitmapHolder bitmapHolder = new JniBitmapHolder(bmp);
                bmp.recycle();

                if (degree == -90) {
                    if (bitmapHolder.a != null) {
                        bitmapHolder.jniRotateBitmapCcw90(bitmapHolder.a);
                    }
                } else if (degree == 90) {
                    if (bitmapHolder.a != null) {
                        bitmapHolder.jniRotateBitmapCw90(bitmapHolder.a);
                    }
                } else if (degree == 180) {
                    if (bitmapHolder.a != null) {
                        bitmapHolder.jniRotateBitmap180(bitmapHolder.a);
                    }
                }
                bmp = bitmapHolder.b();
            }
        }

        // The ratio is taken after rotation, so a 90 or -90 degree turn inverts it: 4000x3000
        // becomes 3000x4000, giving 0.75 instead of about 1.333.
        ar = (float) bmp.getWidth() / (float) bmp.getHeight();
        bitmapStream.close();

        ResizableBitmap rb;
        // Untagged images keep the copied file as it is; every other orientation value, NORMAL
        // included, is re-encoded in the else branch.
        if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            if (ar.floatValue() == 0) {
                FileInputStream stream = new FileInputStream((File) copied.second);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = existed;
                BitmapFactory.decodeStream(stream, null, opt);
                stream.close();
                rb = new ResizableBitmap(uuid, dest);
                Uri uri = Uri.fromFile((File) copied.second);
                PictureIdentifier identifier = new PictureIdentifier((UUID) copied.first);
                identifier.retain();

                // The first history entry points at the copied file, carries the R.string.original
                // label and the import time, and holds a PictureIdentifier that was retained
                // before being stored.
                rb.history.add(
                        new ResizableBitmap.HistoryEntry(
                                identifier,
                                uri,
                                ar,
                                new LazyLocaleString(R.string.original),
                                System.currentTimeMillis()));
            } else {
                rb = new ResizableBitmap(uuid, dest);
                Uri uri = Uri.fromFile((File) copied.second);
                PictureIdentifier identifier = new PictureIdentifier((UUID) copied.first);
                identifier.retain();
                rb.history.add(
                        new ResizableBitmap.HistoryEntry(
                                identifier,
                                uri,
                                ar,
                                new LazyLocaleString(R.string.original),
                                System.currentTimeMillis()));
            }
        } else { // Write the decoded bitmap back as PNG
            // The rotated pixels overwrite the copied file as PNG, so the history URI leads to the
            // upright image; the bitmap is recycled once it has been written.
            FileOutputStream out = new FileOutputStream((File) copied.second);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            bmp.recycle();
            out.close();

            if (ar.floatValue() == 0) {
                FileInputStream stream = new FileInputStream((File) copied.second);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = existed;
                BitmapFactory.decodeStream(stream, null, opts);
                ar = (float) opts.outWidth / (float) opts.outHeight;
                stream.close();
                rb = new ResizableBitmap(uuid, dest);
                Uri uri = Uri.fromFile((File) copied.second);
                PictureIdentifier identifier = new PictureIdentifier((UUID) copied.first);
                identifier.retain();

                rb.history.add(
                        new ResizableBitmap.HistoryEntry(
                                identifier,
                                uri,
                                ar,
                                new LazyLocaleString(R.string.original),
                                System.currentTimeMillis()));
            } else {
                rb = new ResizableBitmap(uuid, dest);
                Uri uri = Uri.fromFile((File) copied.second);
                PictureIdentifier identifier = new PictureIdentifier((UUID) copied.first);
                identifier.retain();

                rb.history.add(
                        new ResizableBitmap.HistoryEntry(
                                identifier,
                                uri,
                                ar,
                                new LazyLocaleString(R.string.original),
                                System.currentTimeMillis()));
            }
        }

        // Add the imported image to the project and the result list
        ResizeState leaf = this.addToProject(rb);
        // The state returned by addToProject is what the caller receives in ImportResult.states.
        states.add(leaf);
    }

    // Imports the selected PDF pages, or hands multi-page PDFs back for page picking
    public void importPdf(List<ResizeState> states, ArrayList<ImportArgument> pagePickerArguments, ImportArgument argument) throws UnsupportedPlatformException, IOException {
        // Imports the pages listed in the inPage extra, or page 0 of a one-page PDF. When no
        // selection is given and the page count is not 1, the argument gets outInteraction=1 and
        // outPageCount, is queued for the picker, and nothing is imported. Example: a 5-page PDF
        // with no inPage gets outPageCount 5 and returns.
        ImportArgument pdfArguments;

        // A new mutable extras map is created when none was given, because the code below both
        // reads from it and puts into it.
        if (argument.extras == null) {
            Uri argumentUri = argument.uri;
            HashMap<String, Object> extras = new HashMap<>();
            pdfArguments = new ImportArgument(argumentUri, extras);
        } else {
            pdfArguments = argument;
        }

        // Retrieve 'inPage' from input arg
        Object inPageValue = pdfArguments.extras.get("inPage");
        int[] pageArray;

        // Selected PDF pages if inPage is given
        if (inPageValue != null && inPageValue.toString().length() != 0) { // Not null and not empty
            // PageRanges.parse turns the text into page indices, and each index goes straight to
            // openPage, which counts from zero.
            pageArray = PageRanges.parse(inPageValue.toString());
        } else {
            ContentResolver resolver = this.contextProvider.getContentResolver();
            Uri uri = pdfArguments.uri;
            // PdfRenderer exists only from API 21, so older platforms are rejected before it is
            // used; importUri swallows this exception.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new UnsupportedPlatformException("PDF rendering is not supported on this platform (requires API 21)");
            }

            // Only the page count is needed here; if the renderer fails to open, the descriptor is
            // closed and a FileNotFoundException is thrown.
            ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r");
            if (fd == null) {
                throw new FileNotFoundException(uri.toString());
            }

            int pageCount;
            try {
                PdfRenderer renderer = new PdfRenderer(fd);
                pageCount = renderer.getPageCount();
            } catch (Throwable e) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
                throw new FileNotFoundException(uri.toString());
            }

            // Close the file
            try {
                fd.close();
            } catch (IOException ignored) {
            }

            // A zero-page document also takes this branch, so it goes to the picker rather than
            // importing page 0.
            if (pageCount != 1) {
                pdfArguments.extras.put("outInteraction", 1);
                pdfArguments.extras.put("outPageCount", pageCount);

                pagePickerArguments.add(pdfArguments);
                // The page picker decides which pages to import
                return;
            }

            // With exactly one page, index 0 is imported without asking.
            pageArray = new int[]{0};
        }

        int arrayLength = pageArray.length;
        int i = 0;

        while (i < arrayLength) {
            int selectedPage = pageArray[i];
            Uri pdfUri = pdfArguments.uri;
            ContextProvider provider = this.contextProvider;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new UnsupportedPlatformException("PDF rendering is not supported on this platform (requires API 21)");
            }

            File storageDir = provider.getImageDirectory();
            UUID uuid;
            File dest;

            // Loop while dest file already exist
            do {
                // New UUIDs are drawn until the directory name is unused, so each page gets its
                // own new storage directory.
                uuid = UUID.randomUUID();
                dest = new File(storageDir, uuid.toString());
            } while (dest.exists());

            // Create directories to file path
            dest.mkdirs();

            // Each selected page copies the whole PDF again into its own directory, and the
            // ResizablePDF is given the page index along with the copy's URI.
            Pair2 copied = BitmapSizing.copyUriToFile(dest, pdfUri, provider.getContentResolver());
            // The source URI, not the copy, is opened again to measure the page.
            ParcelFileDescriptor fd = provider.getContentResolver().openFileDescriptor(pdfUri, "r");
            if (fd == null) {
                throw new FileNotFoundException(pdfUri.toString());
            }

            ResizablePDF rpdf;
            try {
                PdfRenderer renderer = new PdfRenderer(fd);
                PdfRenderer.Page page = renderer.openPage(selectedPage);

                // Scale the page size by 4/3
                float pwidth = page.getWidth() * 1.3333334F;
                float pheight = page.getHeight() * 1.3333334F;
                // Example: a 612x792 page gives a SizeF of about 816x1056.
                SizeF ratio = new SizeF(pwidth, pheight);
                page.close();
                renderer.close();
                fd.close();

                PictureIdentifier identifier = new PictureIdentifier((UUID) copied.first);
                identifier.retain();
                Uri uri = Uri.fromFile((File) copied.second);
                rpdf = new ResizablePDF(uuid, dest, identifier, selectedPage, ratio, uri);
            } catch (Throwable e) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
                throw new FileNotFoundException(pdfUri.toString());
            }

            // Pages are added to the project one at a time, so pages added before a failing page
            // stay in both the project and states.
            ResizeState rs = this.addToProject(rpdf);
            states.add(rs);
            ++i;
        }
    }

    public void importUri(List<ResizeState> states, ArrayList<ImportArgument> pagePickerArguments, ImportArgument argument) {
        Uri uri = argument.uri;

        try {
            String type = this.contextProvider.getContentResolver().getType(uri);
            if (type != null) {
                String lowerType = type.toLowerCase();
                if (lowerType.startsWith("image/")) {
                    this.importImage(states, argument);
                    return;
                }

                if (lowerType.equals("application/pdf")) {
                    this.importPdf(states, pagePickerArguments, argument);
                }
            }
        } catch (IOException | UnsupportedPlatformException ignored) {
            // Unreadable or unsupported items are skipped
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Selects the work done by call()
    public final int mode;
    /**
     * Resizable, ResizeState or List of ImportArgument, depending on mode.
     */
    public final Object target;
    /**
     * ImageFilter, Orientation or Project, depending on mode.
     */
    public final Object argument;
    public final ContextProvider contextProvider;


    // Utility function to add a Resizable item to the project
    public ResizeState addToProject(Resizable res) throws FileNotFoundException {
        res.toString();

        // Pull out project from argument
        Project mt = (Project) this.argument;
        ResizeState state;
        // The project lock covers building the state, adding it to the shared states list under
        // that list's own lock, and updating the tracker, so concurrent imports register one state
        // at a time.
        synchronized (mt) {
            // Each state gets a tracker from the project tracker's fork() and shares the project's
            // listener.
            state = new ResizeState(res, mt.tracker.fork());
            state.setListener(mt.listener);
            synchronized (mt.states) {
                mt.states.states.add(state);
            }
            mt.tracker.update(true, true);
        }
        // Fitting to the project's current paper happens after the lock is released.
        state.fitInPaper(((Project) this.argument).getPaper(), this.contextProvider);
        return state;
    }
}

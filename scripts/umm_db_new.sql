-- The app's prepackaged database (asset "umm_db_new"), copied by unnamed/ChatDatabase on first run.
-- Every table the code reads or writes through LocalDatabase, ChatDatabase and their callers; the
-- per-friend chat tables ("Friend_<id>") are created by ChatDatabase.createMessageTable itself.
-- No rows: every table starts empty.
-- user_version 2 is the version ChatDatabase opens with, so DatabaseHelper.onUpgrade does not run
-- on the copied file; the columns and the PRINTER_INFO table that onUpgrade adds are already here.
PRAGMA user_version=2;

CREATE TABLE LOGIN_INFO (user_id TEXT, user_name TEXT, user_emailid TEXT, user_image TEXT, logged_in_through TEXT,
    purchase_id TEXT, device_id TEXT, imei_no TEXT, payment_type TEXT, mockup_txn_id TEXT, mockup_payment_id TEXT,
    gcm_id TEXT, sublimation_id TEXT, sublimation_flag TEXT, is_rooted TEXT, mobile_number TEXT, payment_id TEXT,
    is_data_posted INTEGER);

CREATE TABLE CATEGORY_LIST (_id TEXT, cat_name TEXT, img_link TEXT, nearby TEXT, priority INTEGER,
    nearbypriority INTEGER, couponpriority INTEGER, sub_title TEXT, wholesale_flag TEXT, umm_flag TEXT,
    sublimation_flag TEXT);

CREATE TABLE NOTIFICATION_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, productids TEXT,
    isread TEXT, type TEXT, date_time TEXT, catergory TEXT, thumb_nail TEXT, content_link TEXT);

CREATE TABLE CART_LIST (_id TEXT, product_name TEXT, product_categoty TEXT, store_id TEXT, quanity TEXT, price TEXT,
    product_img_main TEXT, product_img_large TEXT, product_img_medium TEXT, product_img_small TEXT, real_price TEXT,
    region TEXT, shipping TEXT, stock TEXT, cod TEXT, store_pickup TEXT, opt_id TEXT, opt_name TEXT,
    shipping_type TEXT, bulk_order_tag TEXT);

CREATE TABLE CUSTOM_CART_LIST (_id TEXT, product_name TEXT, product_categoty TEXT, store_id TEXT, quanity TEXT,
    price TEXT, product_img_main TEXT, product_img_large TEXT, product_img_medium TEXT, product_img_small TEXT,
    real_price TEXT, region TEXT, shipping TEXT, stock TEXT, cod TEXT, store_pickup TEXT, opt_id TEXT, opt_name TEXT,
    shipping_type TEXT, bulk_order_tag TEXT);

CREATE TABLE WISHLIST_IDS (_id TEXT);

CREATE TABLE PRINT_WISHLIST_IDS (_id TEXT);

CREATE TABLE FAV_STORES (_id TEXT);

CREATE TABLE COUNTRYLIST (country_id TEXT, country_name TEXT, latitude TEXT, longitude TEXT);

CREATE TABLE PRINTRATING (country_id TEXT, country_name TEXT, latitude TEXT, longitude TEXT);

CREATE TABLE SUGGESTIONLIST (suggestion_keyword TEXT);

CREATE TABLE RESEND_EMAIL (_id TEXT, emails TEXT, message TEXT, subject TEXT, type TEXT);

CREATE TABLE POSTER_INFO (poster_ai INTEGER PRIMARY KEY AUTOINCREMENT, poster_id TEXT, poster_name TEXT,
    poster_bg_color TEXT, poster_bg_path TEXT, poster_number INTEGER, poster_used_img TEXT, poster_used_art TEXT,
    poster_texture TEXT, poster_texture_alpha TEXT, poster_texture_is_top INTEGER, product_id TEXT,
    coll_img_id TEXT, coll_img_orientation TEXT, coll_index INTEGER, coll_round_progress TEXT,
    coll_padding_progress TEXT, coll_size_progress INTEGER, coll_bg_color INTEGER, coll_bg_path TEXT,
    coll_bg_pattern_path TEXT, coll_bg_res_id INTEGER, coll_img_matrix TEXT, coll_first_x TEXT, coll_first_y TEXT,
    coll_last_x TEXT, coll_last_y TEXT,
    sticker_uri TEXT, sticker_img_path TEXT, sticker_matrix TEXT, sticker_object_type TEXT, sticker_text TEXT,
    sticker_text_font TEXT, sticker_text_size TEXT, sticker_text_color TEXT, sticker_text_color_stroke TEXT,
    sticker_text_gravity TEXT, sticker_order TEXT, sticker_alfa_value TEXT);

CREATE TABLE PRINT_POSTER_INFO (poster_ai INTEGER PRIMARY KEY AUTOINCREMENT, poster_id TEXT, poster_name TEXT,
    poster_bg_color TEXT, poster_bg_path TEXT, poster_number INTEGER, poster_used_img TEXT, poster_used_art TEXT,
    poster_texture TEXT, poster_texture_alpha TEXT, poster_texture_is_top INTEGER, product_id TEXT,
    coll_img_id TEXT, coll_img_orientation TEXT, coll_index INTEGER, coll_round_progress TEXT,
    coll_padding_progress TEXT, coll_size_progress INTEGER, coll_bg_color INTEGER, coll_bg_path TEXT,
    coll_bg_pattern_path TEXT, coll_bg_res_id INTEGER, coll_img_matrix TEXT, coll_first_x TEXT, coll_first_y TEXT,
    coll_last_x TEXT, coll_last_y TEXT,
    sticker_uri TEXT, sticker_img_path TEXT, sticker_matrix TEXT, sticker_object_type TEXT, sticker_text TEXT,
    sticker_text_font TEXT, sticker_text_size TEXT, sticker_text_color TEXT, sticker_text_color_stroke TEXT,
    sticker_text_gravity TEXT, sticker_order TEXT, sticker_alfa_value TEXT);

CREATE TABLE MOCKUP_INFO (mockup_ai INTEGER PRIMARY KEY AUTOINCREMENT, mockup_id TEXT, mockup_name TEXT,
    mockup_number INTEGER, mockup_bg_color TEXT, mockup_bg_path TEXT, mockup_bg_pattern TEXT, product_id TEXT,
    product_img_details_str TEXT, landscape_flag TEXT, model_color TEXT, model_pattern TEXT, model_opacity TEXT,
    bg_matrix TEXT,
    sticker_uri TEXT, sticker_img_path TEXT, sticker_matrix TEXT, sticker_object_type TEXT, sticker_text TEXT,
    sticker_text_font TEXT, sticker_text_size TEXT, sticker_text_color TEXT, sticker_text_color_stroke TEXT,
    sticker_text_gravity TEXT, sticker_id TEXT, sticker_group_id TEXT, sticker_order TEXT, sticker_alfa_value TEXT);

CREATE TABLE COLORING_INFO (coloring_ai INTEGER PRIMARY KEY AUTOINCREMENT, coloring_id TEXT, coloring_name TEXT,
    coloring_number INTEGER, coloring_bg_color TEXT, coloring_bg_path TEXT, product_id TEXT,
    product_img_details_str TEXT, landscape_flag TEXT, model_color TEXT, model_pattern TEXT, bg_matrix TEXT,
    sticker_uri TEXT, sticker_img_path TEXT, sticker_matrix TEXT, sticker_object_type TEXT, sticker_text TEXT,
    sticker_text_font TEXT, sticker_text_size TEXT, sticker_text_color TEXT, sticker_text_color_stroke TEXT,
    sticker_text_gravity TEXT, sticker_id TEXT, sticker_group_id TEXT, sticker_order TEXT, sticker_alfa_value TEXT);

CREATE TABLE VIDEOMOCKUP_INFO (mockup_ai INTEGER PRIMARY KEY AUTOINCREMENT, mockup_id TEXT, mockup_name TEXT,
    mockup_number INTEGER, mockup_bg_color TEXT, mockup_bg_path TEXT, mockup_bg_pattern TEXT, product_id TEXT,
    landscape_flag TEXT, material_pattern TEXT, material_color TEXT, material_poster_path TEXT,
    material_poster_id TEXT, bg_matrix TEXT,
    sticker_uri TEXT, sticker_img_path TEXT, sticker_matrix TEXT, sticker_object_type TEXT, sticker_text TEXT,
    sticker_text_font TEXT, sticker_text_size TEXT, sticker_text_color TEXT, sticker_text_color_stroke TEXT,
    sticker_text_gravity TEXT, sticker_id TEXT, sticker_group_id TEXT, sticker_order TEXT, sticker_alfa_value TEXT);

CREATE TABLE TEXT_INFO (TEXT_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER, TEXT TEXT, FONT_NAME TEXT,
    TEXT_COLOR INTEGER, TEXT_ALPHA INTEGER, SHADOW_COLOR INTEGER, SHADOW_PROG INTEGER, BG_DRAWABLE TEXT,
    BG_COLOR INTEGER, BG_ALPHA INTEGER, POS_X REAL, POS_Y REAL, WIDHT INTEGER, HEIGHT INTEGER, ROTATION REAL,
    TYPE INTEGER, ORDER_ INTEGER, XROTATEPROG INTEGER, YROTATEPROG INTEGER, ZROTATEPROG INTEGER, CURVEPROG INTEGER,
    FIELD_ONE INTEGER, FIELD_TWO TEXT, FIELD_THREE TEXT, FIELD_FOUR TEXT);

CREATE TABLE PRINTER_INFO( product_id TEXT,printer_id INTEGER,printer_ai INTEGER PRIMARY KEY AUTOINCREMENT,printer_filename TEXT,type_id TEXT);

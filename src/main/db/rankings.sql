-- The asset database "rankings". The build runs this file through sqlite3 into target/assets/rankings,
-- which the app copies twice: to rankingsNew (Utilities.copyDatabase; current screens) and to rankings9
-- (SetUpDatabases; older screens). Every SQLiteOpenHelper has version 1 and an empty onCreate, so this file
-- holds every table and column that the code reads or writes; user_version stays 0.

BEGIN TRANSACTION;

-- rankingsNew: filled from the API (RankingHeadersAdapter, RankingAdapter, StarsAdapter).
CREATE TABLE RankingHeaders (
    id INTEGER,
    title TEXT,
    year TEXT,
    header_image TEXT,
    feed_image TEXT,
    description_text TEXT,
    advert_text TEXT,
    sort_order INTEGER,
    locked INTEGER,
    logo TEXT,
    last_modified TEXT,
    add_to_download INTEGER,
    download_complete INTEGER
);

CREATE TABLE RankingData (
    id INTEGER,
    name TEXT,
    core_id INTEGER,
    faculty_id TEXT,
    indicator_id TEXT,
    rank INTEGER,
    score REAL,
    display_rank TEXT,
    display_score TEXT,
    id_rank_header INTEGER,
    date_modified TEXT
);

CREATE TABLE EmbaRankings (
    id INTEGER,
    regional_rank INTEGER,
    program_fees TEXT,
    work_experience TEXT,
    salary_uplift TEXT,
    school_name TEXT,
    location TEXT,
    region TEXT,
    score TEXT,
    employer_rank TEXT,
    academic_rank TEXT,
    executive_rank TEXT,
    diversity_rank TEXT,
    career_rank TEXT,
    core_id INTEGER
);

CREATE TABLE StarsData (
    core_id INTEGER,
    star_rating INTEGER
);

-- rankingsNew: shipped with the asset (RankingAdapter joins indicators; SubjectAdapter reads Subjects).
CREATE TABLE indicators (
    rank_id INTEGER,
    code TEXT,
    indicator TEXT
);

CREATE TABLE Subjects (
    id INTEGER PRIMARY KEY,
    title TEXT,
    code TEXT,
    faculty TEXT,
    header TEXT,
    image TEXT
);

-- Both copies: FactFileAdapter fills it in rankingsNew from the API; RankingsAdapter reads it in rankings9.
-- A downloaded fact file replaces the shipped row with the same id (FactFileAdapter uses plain insert).
CREATE TABLE fact_file (
    id INTEGER PRIMARY KEY ON CONFLICT REPLACE,
    institution TEXT,
    country_code TEXT,
    country TEXT,
    faculty TEXT,
    international_faculty TEXT,
    students TEXT,
    international_students TEXT,
    papers TEXT,
    citations TEXT,
    citationssce TEXT,
    faculty_student_ratio TEXT,
    international_faculty_ratio TEXT,
    international_student_ratio TEXT,
    citations_per_faculty TEXT,
    self_citations TEXT,
    established TEXT,
    size TEXT,
    size_short TEXT,
    focus TEXT,
    focus_short TEXT,
    research TEXT,
    research_short TEXT,
    age TEXT,
    age_band TEXT,
    status TEXT,
    status_short TEXT,
    rank_display TEXT,
    ar_rank TEXT,
    er_rank TEXT,
    fsr_rank TEXT,
    cpf_rank TEXT,
    ifr_rank TEXT,
    isr_rank TEXT,
    ar_score REAL,
    er_score REAL,
    fsr_score REAL,
    cpf_score REAL,
    ifr_score REAL,
    isr_score REAL,
    score_scaled REAL,
    ah_rank TEXT,
    et_rank TEXT,
    ls_rank TEXT,
    ns_rank TEXT,
    ss_rank TEXT,
    ah_score REAL,
    et_score REAL,
    ls_score REAL,
    ns_score REAL,
    ss_score REAL,
    english_programs TEXT,
    undergraduate_students TEXT,
    graduate_students TEXT,
    date_modified TEXT,
    tuition_fees TEXT,
    established_year TEXT,
    delivery_method TEXT,
    work_experience TEXT,
    accreditation TEXT,
    program_length TEXT,
    start_date TEXT
);

-- rankings9: read by RankingsAdapter (older screens); nothing downloads them.
CREATE TABLE wur_ranking (
    rankings_id INTEGER,
    core_id INTEGER,
    school_name TEXT,
    faculty_id TEXT,
    indicator_id TEXT,
    rank INTEGER,
    score REAL,
    display_rank TEXT,
    display_score TEXT
);

CREATE TABLE star_rating (
    core_id INTEGER,
    star_ratings INTEGER
);

-- bookmarks: the columns BookmarkAdapter writes; RankingsAdapter reads core_id and isBookmarked.
CREATE TABLE bookmarks (
    core_id INTEGER,
    school_name TEXT,
    isBookmarked INTEGER,
    datecreated TEXT
);

CREATE TABLE nodes (
    id INTEGER,
    node_id INTEGER
);

CREATE TABLE location (
    id INTEGER,
    long REAL,
    lat REAL
);

CREATE TABLE countries_all (
    id INTEGER,
    core_id INTEGER,
    country_code TEXT,
    country TEXT
);

CREATE TABLE regions (
    country TEXT,
    region TEXT
);

CREATE TABLE subject_ranking_2015 (
    core_id INTEGER,
    school_name TEXT,
    faculty_id TEXT,
    indicator_id TEXT,
    rank INTEGER,
    score REAL,
    display_rank TEXT,
    display_score TEXT
);

-- One score column per subject code of SubjectNames (WURRankingPersonalActivity puts the code in the SQL as
-- the column name).
CREATE TABLE subjects_for_comparison_2015 (
    core_id INTEGER,
    ACC01 REAL,
    AGR01 REAL,
    ANT01 REAL,
    ARC01 REAL,
    ARC02 REAL,
    ART01 REAL,
    BIO01 REAL,
    BUS01 REAL,
    CHE01 REAL,
    COM01 REAL,
    COM02 REAL,
    DEN01 REAL,
    DEV01 REAL,
    EAR01 REAL,
    ECO01 REAL,
    EDU01 REAL,
    ENG01 REAL,
    ENG02 REAL,
    ENG03 REAL,
    ENG05 REAL,
    ENG06 REAL,
    ENG07 REAL,
    ENV01 REAL,
    GEO01 REAL,
    HIS01 REAL,
    LAW01 REAL,
    LIN01 REAL,
    MAT01 REAL,
    MED01 REAL,
    MET01 REAL,
    MOD01 REAL,
    NUR01 REAL,
    PER01 REAL,
    PHA01 REAL,
    PHI01 REAL,
    PHY01 REAL,
    POL01 REAL,
    PSY01 REAL,
    SOC03 REAL,
    STA01 REAL,
    VET01 REAL
);

CREATE TABLE fees_data (
    core_id INTEGER,
    ug_domestic TEXT,
    pg_domestic TEXT,
    ug_international TEXT,
    pg_international TEXT
);

-- Every subject that the subject screens offer (SubjectSelectionFragment's buttons, SubjectNames).
INSERT INTO Subjects (title, code, faculty, header, image) VALUES
    ('Archaeology', 'ARC01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Architecture and Built Environment', 'ARC02', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Art and Design', 'ART01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Classics and Ancient History', 'CLA01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('English Language and Literature', 'ENG07', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('History', 'HIS01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Library and Information Management', 'LIB01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Linguistics', 'LIN01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Modern Languages', 'MOD01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Performing Arts', 'PER01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Philosophy', 'PHI01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Theology, Divinity and Religious Studies', 'THE01', 'Arts & Humanities', 'sub-art_human', 'arts-humanity-section'),
    ('Computer Science and Information Systems', 'COM02', 'Engineering & Technology', 'sub-eng_tech', 'engineering-technology-section'),
    ('Engineering - Chemical', 'ENG01', 'Engineering & Technology', 'sub-eng_tech', 'engineering-technology-section'),
    ('Engineering - Civil and Structural', 'ENG02', 'Engineering & Technology', 'sub-eng_tech', 'engineering-technology-section'),
    ('Engineering - Electrical and Electronic', 'ENG03', 'Engineering & Technology', 'sub-eng_tech', 'engineering-technology-section'),
    ('Engineering - Mechanical', 'ENG05', 'Engineering & Technology', 'sub-eng_tech', 'engineering-technology-section'),
    ('Engineering - Mineral and Mining', 'ENG06', 'Engineering & Technology', 'sub-eng_tech', 'engineering-technology-section'),
    ('Agriculture', 'AGR01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Anatomy and Physiology', 'ANA01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Biological Sciences', 'BIO01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Dentistry', 'DEN01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Medicine', 'MED01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Nursing', 'NUR01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Pharmacy and Pharmacology', 'PHA01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Psychology', 'PSY01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Veterinary Science', 'VET01', 'Life Sciences & Medicine', 'sub-life_sci', 'life-sciences-section'),
    ('Chemistry', 'CHE01', 'Natural Sciences', 'sub-nat_sci', 'natural-sciences-section'),
    ('Earth and Marine Sciences', 'EAR01', 'Natural Sciences', 'sub-nat_sci', 'natural-sciences-section'),
    ('Environmental Sciences', 'ENV01', 'Natural Sciences', 'sub-nat_sci', 'natural-sciences-section'),
    ('Geography', 'GEO01', 'Natural Sciences', 'sub-nat_sci', 'natural-sciences-section'),
    ('Materials Science', 'MET01', 'Natural Sciences', 'sub-nat_sci', 'natural-sciences-section'),
    ('Mathematics', 'MAT01', 'Natural Sciences', 'sub-nat_sci', 'natural-sciences-section'),
    ('Physics and Astronomy', 'PHY01', 'Natural Sciences', 'sub-nat_sci', 'natural-sciences-section'),
    ('Accounting and Finance', 'ACC01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Anthropology', 'ANT01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Business and Management Studies', 'BUS01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Communication and Media Studies', 'COM01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Development Studies', 'DEV01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Economics and Econometrics', 'ECO01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Education', 'EDU01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Hospitality and Leisure Management', 'HOS01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Law', 'LAW01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Politics and International Studies', 'POL01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Social Policy and Administration', 'SOC01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Sociology', 'SOC03', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Sports-related Subjects', 'SPO01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section'),
    ('Statistics and Operational Research', 'STA01', 'Social Sciences & Management', 'sub-soc_sci', 'social-sciences-section');

-- Indicator names per ranking id, as IndicatorUtilities.returnPersonalisedArray names them.
INSERT INTO indicators (rank_id, code, indicator) VALUES
    (1, 'Overall', 'Overall Ranking'),
    (1, 'ar', 'Academic Reputation'),
    (1, 'er', 'Employer Reputation'),
    (1, 'fsr', 'Faculty Student Ratio'),
    (1, 'cpf', 'Citations Per Faculty'),
    (1, 'ifr', 'International Faculty Ratio'),
    (1, 'isr', 'International Students Ratio'),
    (2, 'Overall', 'Overall Ranking'),
    (2, 'ar', 'Academic Reputation'),
    (2, 'er', 'Employer Reputation'),
    (2, 'cpp', 'Citations Per Paper'),
    (2, 'h', 'H-Index Citations'),
    (3, 'Overall', 'Overall Ranking'),
    (3, 'ar', 'Academic Reputation'),
    (3, 'er', 'Employer Reputation'),
    (3, 'fsr', 'Faculty Student Ratio'),
    (3, 'fsp', 'Faculty Staff With PHD'),
    (3, 'ppf', 'Papers Per Faculty'),
    (3, 'cpp', 'Citations Per Paper'),
    (3, 'if', 'International Faculty'),
    (3, 'is', 'International Students'),
    (3, 'ie', 'Inbound Exchange'),
    (3, 'oe', 'Outbound Exchange'),
    (4, 'Overall', 'Overall Ranking'),
    (4, 'ar', 'Academic Reputation'),
    (4, 'er', 'Employer Reputation'),
    (4, 'fsr', 'Faculty Student Ratio'),
    (4, 'cpp', 'Citations Per Paper'),
    (4, 'ppf', 'Papers Per Faculty'),
    (4, 'irn', 'International Research Network'),
    (4, 'fsp', 'Faculty Staff With PHD'),
    (4, 'wi', 'Web Impact'),
    (5, 'Overall', 'Overall Ranking'),
    (5, 'ar', 'Academic Reputation'),
    (5, 'er', 'Employer Reputation'),
    (5, 'fsr', 'Faculty Student Ratio'),
    (5, 'fsp', 'Faculty Staff With PHD'),
    (5, 'ppf', 'Papers Per Faculty'),
    (5, 'cpp', 'Citations Per Paper'),
    (5, 'ifr', 'International Faculty Ratio'),
    (5, 'isr', 'International Students Ratio'),
    (5, 'wi', 'Web Impact'),
    (6, 'Overall', 'Overall Ranking'),
    (6, 'ar', 'Academic Reputation'),
    (6, 'er', 'Employer Reputation'),
    (6, 'fsr', 'Faculty Student Ratio'),
    (6, 'fsp', 'Faculty Staff With PHD'),
    (6, 'ppf', 'Papers Per Faculty'),
    (6, 'cpp', 'Citations Per Paper'),
    (6, 'ifr', 'International Faculty Ratio'),
    (6, 'isr', 'International Students Ratio'),
    (6, 'wi', 'Web Impact'),
    (7, 'Overall', 'Overall Ranking'),
    (7, 'af', 'Affordability'),
    (7, 'de', 'Desirability'),
    (7, 'ea', 'Employer Activity'),
    (7, 'ra', 'Rankings'),
    (7, 'sm', 'Student Mix'),
    (7, 'sv', 'Student View'),
    (8, 'Overall', 'Overall Ranking'),
    (8, 'est', 'Establishment Year'),
    (8, 'wo', 'World University Ranking Overall'),
    (9, 'Overall', 'Overall Ranking'),
    (9, 'er', 'Employer Reputation'),
    (9, 'pe', 'Partnerships With Employers'),
    (9, 'ao', 'Alumni Outcomes'),
    (9, 'ec', 'Employer Student Connections'),
    (9, 'ge', 'Graduate Employment Rate'),
    (10, 'Overall', 'Overall Ranking'),
    (10, 'ar', 'Academic Reputation'),
    (10, 'cpp', 'Citations Per Paper'),
    (10, 'er', 'Employer Reputation'),
    (10, 'fsp', 'Faculty Staff With PHD'),
    (10, 'fsr', 'Faculty Student Ratio'),
    (10, 'ifr', 'International Faculty Ratio'),
    (10, 'isr', 'International Students Ratio'),
    (10, 'ppf', 'Papers Per Faculty'),
    (13, 'Overall', 'Overall Ranking'),
    (13, 'emp', 'Recruiter Reputation'),
    (13, 'stq', 'Student Quality'),
    (13, 'est', 'Established in Online MBA Market'),
    (13, 'fac', 'Faculty and Teaching'),
    (13, 'cle', 'Class Experience'),
    (13, 'div', 'Diversity');

-- Sample rows: the six shared sample institutions (410, 95, 478, 573, 201, 443), so that the older screens
-- (rankings9) show rows as shipped. Nothing downloads into rankings9. In rankingsNew the same fact_file rows are
-- replaced by downloaded fact files (same id) and carry no date_modified, so the first download asks for every
-- fact file.

-- Sample rows: world ranking, overall and the six indicators (faculty_id 'overall').
INSERT INTO wur_ranking (rankings_id, core_id, school_name, faculty_id, indicator_id, rank, score, display_rank, display_score) VALUES
    (1, 410, 'Massachusetts Institute of Technology (MIT)', 'overall', 'overall', 1, 100.0, '1', '100'),
    (2, 573, 'Stanford University', 'overall', 'overall', 2, 98.6, '2', '98.6'),
    (3, 478, 'University of Oxford', 'overall', 'overall', 4, 96.8, '4', '96.8'),
    (4, 95, 'University of Cambridge', 'overall', 'overall', 3, 97.2, '3', '97.2'),
    (5, 201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'overall', 'overall', 5, 93.7, '5', '93.7'),
    (6, 443, 'National University of Singapore (NUS)', 'overall', 'overall', 6, 91.5, '6', '91.5'),
    (7, 410, 'Massachusetts Institute of Technology (MIT)', 'overall', 'ar', 5, 100.0, '5', '100'),
    (8, 573, 'Stanford University', 'overall', 'ar', 2, 100.0, '2', '100'),
    (9, 478, 'University of Oxford', 'overall', 'ar', 4, 100.0, '4', '100'),
    (10, 95, 'University of Cambridge', 'overall', 'ar', 3, 100.0, '3', '100'),
    (11, 201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'overall', 'ar', 20, 98.5, '20', '98.5'),
    (12, 443, 'National University of Singapore (NUS)', 'overall', 'ar', 14, 99.6, '14', '99.6'),
    (13, 410, 'Massachusetts Institute of Technology (MIT)', 'overall', 'er', 4, 100.0, '4', '100'),
    (14, 573, 'Stanford University', 'overall', 'er', 5, 100.0, '5', '100'),
    (15, 478, 'University of Oxford', 'overall', 'er', 3, 100.0, '3', '100'),
    (16, 95, 'University of Cambridge', 'overall', 'er', 2, 100.0, '2', '100'),
    (17, 201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'overall', 'er', 30, 96.6, '30', '96.6'),
    (18, 443, 'National University of Singapore (NUS)', 'overall', 'er', 20, 98.9, '20', '98.9'),
    (19, 410, 'Massachusetts Institute of Technology (MIT)', 'overall', 'fsr', 15, 100.0, '15', '100'),
    (20, 573, 'Stanford University', 'overall', 'fsr', 12, 100.0, '12', '100'),
    (21, 478, 'University of Oxford', 'overall', 'fsr', 5, 100.0, '5', '100'),
    (22, 95, 'University of Cambridge', 'overall', 'fsr', 8, 100.0, '8', '100'),
    (23, 201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'overall', 'fsr', 95, 80.2, '95', '80.2'),
    (24, 443, 'National University of Singapore (NUS)', 'overall', 'fsr', 103, 76.6, '103', '76.6'),
    (25, 410, 'Massachusetts Institute of Technology (MIT)', 'overall', 'cpf', 7, 99.9, '7', '99.9'),
    (26, 573, 'Stanford University', 'overall', 'cpf', 11, 99.4, '11', '99.4'),
    (27, 478, 'University of Oxford', 'overall', 'cpf', 86, 76.1, '86', '76.1'),
    (28, 95, 'University of Cambridge', 'overall', 'cpf', 71, 78.3, '71', '78.3'),
    (29, 201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'overall', 'cpf', 4, 99.9, '4', '99.9'),
    (30, 443, 'National University of Singapore (NUS)', 'overall', 'cpf', 30, 93.9, '30', '93.9'),
    (31, 410, 'Massachusetts Institute of Technology (MIT)', 'overall', 'ifr', 43, 100.0, '43', '100'),
    (32, 573, 'Stanford University', 'overall', 'ifr', 62, 99.6, '62', '99.6'),
    (33, 478, 'University of Oxford', 'overall', 'ifr', 49, 98.9, '49', '98.9'),
    (34, 95, 'University of Cambridge', 'overall', 'ifr', 57, 97.4, '57', '97.4'),
    (35, 201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'overall', 'ifr', 6, 100.0, '6', '100'),
    (36, 443, 'National University of Singapore (NUS)', 'overall', 'ifr', 16, 100.0, '16', '100'),
    (37, 410, 'Massachusetts Institute of Technology (MIT)', 'overall', 'isr', 74, 96.1, '74', '96.1'),
    (38, 573, 'Stanford University', 'overall', 'isr', 215, 72.7, '215', '72.7'),
    (39, 478, 'University of Oxford', 'overall', 'isr', 50, 98.4, '50', '98.4'),
    (40, 95, 'University of Cambridge', 'overall', 'isr', 58, 97.7, '58', '97.7'),
    (41, 201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'overall', 'isr', 48, 98.6, '48', '98.6'),
    (42, 443, 'National University of Singapore (NUS)', 'overall', 'isr', 60, 96.4, '60', '96.4');

-- Sample rows
INSERT INTO star_rating (core_id, star_ratings) VALUES
    (410, 6),
    (573, 6),
    (478, 5),
    (95, 5),
    (201, 5),
    (443, 4);

-- Sample rows
INSERT INTO bookmarks (core_id, school_name, isBookmarked, datecreated) VALUES
    (95, 'University of Cambridge', 1, '2019-06-05 09:30:00');

-- Sample rows
INSERT INTO fact_file (id, institution, country_code, country, faculty, international_faculty, students, international_students, papers, citations, citationssce, faculty_student_ratio, international_faculty_ratio, international_student_ratio, citations_per_faculty, self_citations, established, size, size_short, focus, focus_short, research, research_short, age, age_band, status, status_short, rank_display, ar_rank, er_rank, fsr_rank, cpf_rank, ifr_rank, isr_rank, ar_score, er_score, fsr_score, cpf_score, ifr_score, isr_score, score_scaled, ah_rank, et_rank, ls_rank, ns_rank, ss_rank, ah_score, et_score, ls_score, ns_score, ss_score, english_programs, undergraduate_students, graduate_students, date_modified, tuition_fees, established_year, delivery_method, work_experience, accreditation, program_length, start_date) VALUES
    (95, 'University of Cambridge', 'GB', 'United Kingdom', '5490', '2278', '19370', '7083', '62000', '705000', '611000', '28.34%', '41.49%', '36.57%', '128.4', '13.30%', '1209', 'Large', 'L', 'Fully Comprehensive', 'FC', 'Very High', 'VH', 'Historic', '5', 'Public', 'A', '3', '3', '2', '8', '71', '57', '58', 100.0, 100.0, 100.0, 78.3, 97.4, 97.7, 97.2, '3', '6', '2', '3', '4', 96.0, 95.1, 98.8, 97.9, 96.5, 'Yes', '12490', '6880', NULL, '', '1209', '', '', '', '', ''),
    (201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'CH', 'Switzerland', '2477', '1664', '20027', '7683', '36000', '492000', '436000', '12.37%', '67.18%', '38.36%', '198.6', '11.40%', '1855', 'Large', 'L', 'Focused', 'FO', 'Very High', 'VH', 'Mature', '4', 'Public', 'A', '5', '20', '30', '95', '4', '6', '48', 98.5, 96.6, 80.2, 99.9, 100.0, 98.6, 93.7, '40', '5', '18', '6', '55', 81.3, 96.3, 88.0, 96.5, 79.4, 'Yes', '8868', '11159', NULL, '', '1855', '', '', '', '', ''),
    (410, 'Massachusetts Institute of Technology (MIT)', 'US', 'United States', '3065', '1679', '11481', '3730', '44000', '561000', '483000', '26.70%', '54.78%', '32.49%', '183.0', '13.90%', '1861', 'Medium', 'M', 'Comprehensive', 'CO', 'Very High', 'VH', 'Historic', '5', 'Private not for profit', 'B', '1', '5', '4', '15', '7', '43', '74', 100.0, 100.0, 100.0, 99.9, 100.0, 96.1, 100.0, '2', '1', '9', '1', '3', 97.8, 100.0, 96.4, 100.0, 97.1, 'Yes', '4602', '6879', NULL, '', '1861', '', '', '', '', ''),
    (443, 'National University of Singapore (NUS)', 'SG', 'Singapore', '5106', '3112', '38470', '11551', '49000', '504000', '431000', '13.27%', '60.95%', '30.03%', '98.7', '14.50%', '1905', 'Extra Large', 'XL', 'Fully Comprehensive', 'FC', 'Very High', 'VH', 'Mature', '4', 'Public', 'A', '6', '14', '20', '103', '30', '16', '60', 99.6, 98.9, 76.6, 93.9, 100.0, 96.4, 91.5, '22', '7', '16', '12', '13', 87.3, 95.6, 90.1, 92.4, 91.8, 'Yes', '28542', '9928', NULL, '', '1905', '', '', '', '', ''),
    (478, 'University of Oxford', 'GB', 'United Kingdom', '6750', '2964', '20614', '8442', '70000', '866000', '750000', '32.74%', '43.91%', '40.95%', '128.3', '13.40%', '1096', 'Large', 'L', 'Fully Comprehensive', 'FC', 'Very High', 'VH', 'Historic', '5', 'Public', 'A', '4', '4', '3', '5', '86', '49', '50', 100.0, 100.0, 100.0, 76.1, 98.9, 98.4, 96.8, '1', '8', '1', '5', '1', 98.9, 94.4, 99.1, 97.0, 99.2, 'Yes', '11728', '8886', NULL, '', '1096', '', '', '', '', ''),
    (573, 'Stanford University', 'US', 'United States', '4285', '2042', '15878', '3486', '61000', '958000', '842000', '26.99%', '47.65%', '21.95%', '223.6', '12.10%', '1891', 'Large', 'L', 'Fully Comprehensive', 'FC', 'Very High', 'VH', 'Historic', '5', 'Private not for profit', 'B', '2', '2', '5', '12', '11', '62', '215', 100.0, 100.0, 100.0, 99.4, 99.6, 72.7, 98.6, '4', '2', '3', '4', '2', 95.2, 98.7, 98.0, 97.3, 98.9, 'Yes', '7034', '8844', NULL, '', '1891', '', '', '', '', '');

-- Sample rows
INSERT INTO nodes (id, node_id) VALUES
    (410, 294850),
    (573, 297282),
    (478, 297296),
    (95, 297275),
    (201, 297147),
    (443, 297309);

-- Sample rows
INSERT INTO location (id, long, lat) VALUES
    (410, -71.0942, 42.3601),
    (573, -122.1697, 37.4275),
    (478, -1.2544, 51.7548),
    (95, 0.1149, 52.2043),
    (201, 8.5477, 47.3763),
    (443, 103.7764, 1.2966);

-- Sample rows: country names as the location arrays name them, regions as region_array names them.
INSERT INTO countries_all (id, core_id, country_code, country) VALUES
    (1, 410, 'US', 'United States'),
    (2, 573, 'US', 'United States'),
    (3, 478, 'GB', 'United Kingdom'),
    (4, 95, 'GB', 'United Kingdom'),
    (5, 201, 'CH', 'Switzerland'),
    (6, 443, 'SG', 'Singapore');

-- Sample rows
INSERT INTO regions (country, region) VALUES
    ('United States', 'North America'),
    ('United Kingdom', 'Europe'),
    ('Switzerland', 'Europe'),
    ('Singapore', 'Asia');

-- Sample rows: a few subjects (AGR01 is the one the tab bar opens), each sample institution.
INSERT INTO subject_ranking_2015 (core_id, school_name, faculty_id, indicator_id, rank, score, display_rank, display_score) VALUES
    (410, 'Massachusetts Institute of Technology (MIT)', 'ACC01', 'overall', 2, 96.4, '2', '96.4'),
    (573, 'Stanford University', 'ACC01', 'overall', 3, 95.1, '3', '95.1'),
    (478, 'University of Oxford', 'ACC01', 'overall', 4, 93.0, '4', '93.0'),
    (95, 'University of Cambridge', 'ACC01', 'overall', 6, 90.3, '6', '90.3'),
    (443, 'National University of Singapore (NUS)', 'ACC01', 'overall', 12, 85.7, '12', '85.7'),
    (201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'ACC01', 'overall', 40, 74.2, '40', '74.2'),
    (95, 'University of Cambridge', 'AGR01', 'overall', 10, 86.5, '10', '86.5'),
    (201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'AGR01', 'overall', 16, 83.9, '16', '83.9'),
    (443, 'National University of Singapore (NUS)', 'AGR01', 'overall', 30, 78.2, '30', '78.2'),
    (478, 'University of Oxford', 'AGR01', 'overall', 41, 74.8, '41', '74.8'),
    (573, 'Stanford University', 'AGR01', 'overall', 45, 73.6, '45', '73.6'),
    (410, 'Massachusetts Institute of Technology (MIT)', 'AGR01', 'overall', 51, 71.0, '51', '71.0'),
    (410, 'Massachusetts Institute of Technology (MIT)', 'COM02', 'overall', 1, 100.0, '1', '100.0'),
    (573, 'Stanford University', 'COM02', 'overall', 2, 95.9, '2', '95.9'),
    (478, 'University of Oxford', 'COM02', 'overall', 4, 93.4, '4', '93.4'),
    (95, 'University of Cambridge', 'COM02', 'overall', 6, 92.5, '6', '92.5'),
    (201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'COM02', 'overall', 8, 90.7, '8', '90.7'),
    (443, 'National University of Singapore (NUS)', 'COM02', 'overall', 11, 88.7, '11', '88.7'),
    (478, 'University of Oxford', 'MED01', 'overall', 2, 95.3, '2', '95.3'),
    (573, 'Stanford University', 'MED01', 'overall', 3, 94.5, '3', '94.5'),
    (95, 'University of Cambridge', 'MED01', 'overall', 5, 93.7, '5', '93.7'),
    (443, 'National University of Singapore (NUS)', 'MED01', 'overall', 20, 85.0, '20', '85.0'),
    (410, 'Massachusetts Institute of Technology (MIT)', 'MED01', 'overall', 24, 83.7, '24', '83.7'),
    (201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'MED01', 'overall', 60, 73.9, '60', '73.9'),
    (410, 'Massachusetts Institute of Technology (MIT)', 'PHY01', 'overall', 1, 97.6, '1', '97.6'),
    (573, 'Stanford University', 'PHY01', 'overall', 3, 95.7, '3', '95.7'),
    (95, 'University of Cambridge', 'PHY01', 'overall', 5, 93.6, '=5', '93.6'),
    (478, 'University of Oxford', 'PHY01', 'overall', 5, 93.6, '=5', '93.6'),
    (201, 'ETH Zurich (Swiss Federal Institute of Technology)', 'PHY01', 'overall', 9, 90.4, '9', '90.4'),
    (443, 'National University of Singapore (NUS)', 'PHY01', 'overall', 27, 82.9, '27', '82.9');

-- Sample rows
INSERT INTO subjects_for_comparison_2015 (core_id, ACC01, AGR01, ANT01, ARC01, ARC02, ART01, BIO01, BUS01, CHE01, COM01, COM02, DEN01, DEV01, EAR01, ECO01, EDU01, ENG01, ENG02, ENG03, ENG05, ENG06, ENG07, ENV01, GEO01, HIS01, LAW01, LIN01, MAT01, MED01, MET01, MOD01, NUR01, PER01, PHA01, PHI01, PHY01, POL01, PSY01, SOC03, STA01, VET01) VALUES
    (410, 96.4, 71.0, 78.8, 93.5, 88.9, 84.8, 82.5, 92.9, 81.1, 74.2, 100.0, 74.2, 93.4, 87.8, 92.5, 92.0, 76.8, 84.3, 93.6, 91.0, 93.4, 81.7, 85.8, 85.1, 84.7, 90.5, 95.2, 93.6, 83.7, 76.2, 88.6, 86.5, 92.5, 87.8, 82.7, 97.6, 89.6, 89.9, 85.9, 76.8, 80.5),
    (573, 95.1, 73.6, 77.1, 83.3, 82.9, 93.3, 82.6, 86.7, 77.8, 75.3, 95.9, 83.5, 81.0, 80.8, 79.5, 81.7, 94.6, 82.1, 82.6, 91.2, 93.3, 78.1, 75.9, 79.5, 92.3, 85.6, 80.4, 86.2, 94.5, 77.8, 94.2, 76.3, 82.2, 90.8, 83.2, 95.7, 85.9, 93.1, 73.7, 94.5, 85.5),
    (478, 93.0, 74.8, 88.6, 79.5, 89.1, 74.6, 84.6, 72.1, 71.4, 73.2, 93.4, 71.6, 84.2, 84.4, 77.1, 72.5, 86.5, 78.0, 81.6, 82.7, 76.1, 74.0, 75.0, 88.6, 80.1, 78.2, 76.6, 76.3, 95.3, 84.2, 84.7, 82.8, 82.7, 91.2, 86.3, 93.6, 93.0, 90.8, 92.2, 79.3, 87.1),
    (95, 90.3, 86.5, 77.6, 74.1, 70.4, 88.0, 77.6, 71.9, 70.5, 82.9, 92.5, 84.1, 74.6, 77.3, 90.3, 83.1, 70.5, 80.4, 76.0, 85.2, 87.4, 70.6, 89.5, 88.8, 71.5, 75.2, 80.9, 75.7, 93.7, 78.5, 91.1, 81.6, 75.6, 83.1, 87.3, 93.6, 85.2, 89.2, 76.9, 83.3, 78.9),
    (201, 74.2, 83.9, 84.6, 89.2, 83.6, 77.9, 78.4, 79.6, 80.0, 84.6, 90.7, 82.8, 83.3, 81.2, 74.0, 88.1, 69.7, 69.2, 74.6, 73.1, 71.8, 89.2, 84.0, 76.3, 74.2, 91.0, 74.5, 86.7, 73.9, 69.8, 80.7, 83.3, 81.6, 89.1, 69.8, 90.4, 80.9, 80.9, 83.5, 79.2, 75.4),
    (443, 85.7, 78.2, 76.9, 80.8, 84.1, 80.7, 76.2, 69.7, 66.1, 81.2, 88.7, 70.0, 72.0, 84.7, 84.8, 68.0, 85.5, 69.2, 71.9, 77.9, 77.4, 74.4, 69.4, 67.6, 85.7, 67.4, 82.0, 71.1, 85.0, 80.1, 87.5, 86.0, 74.8, 68.4, 73.6, 82.9, 86.3, 86.4, 82.4, 86.6, 80.2);

-- Sample rows
INSERT INTO fees_data (core_id, ug_domestic, pg_domestic, ug_international, pg_international) VALUES
    (410, 'USD 51,520', 'USD 51,520', 'USD 51,520', 'USD 51,520'),
    (573, 'USD 52,857', 'USD 52,479', 'USD 52,857', 'USD 52,479'),
    (478, 'GBP 9,250', 'GBP 10,450', 'GBP 26,770', 'GBP 28,040'),
    (95, 'GBP 9,250', 'GBP 9,429', 'GBP 24,507', 'GBP 26,046'),
    (201, 'CHF 1,298', 'CHF 1,298', 'CHF 1,298', 'CHF 1,298'),
    (443, 'SGD 8,200', 'SGD 14,000', 'SGD 17,550', 'SGD 23,000');

-- Sample rows: one institution that the tab-bar screens show an advert for (core_id 447: inline banner in the
-- world, personal and subject lists, advert panel in its fact file).
INSERT INTO wur_ranking (rankings_id, core_id, school_name, faculty_id, indicator_id, rank, score, display_rank, display_score) VALUES
    (43, 447, 'The University of New South Wales', 'overall', 'overall', 45, 70.7, '45', '70.7');
INSERT INTO star_rating (core_id, star_ratings) VALUES (447, 5);
INSERT INTO countries_all (id, core_id, country_code, country) VALUES (7, 447, 'AU', 'Australia');
INSERT INTO regions (country, region) VALUES ('Australia', 'Oceania');
INSERT INTO fact_file (id, institution, country_code, country, faculty, international_faculty, students, international_students, papers, citations, citationssce, faculty_student_ratio, international_faculty_ratio, international_student_ratio, citations_per_faculty, self_citations, established, size, size_short, focus, focus_short, research, research_short, age, age_band, status, status_short, rank_display, ar_rank, er_rank, fsr_rank, cpf_rank, ifr_rank, isr_rank, ar_score, er_score, fsr_score, cpf_score, ifr_score, isr_score, score_scaled, ah_rank, et_rank, ls_rank, ns_rank, ss_rank, ah_score, et_score, ls_score, ns_score, ss_score, english_programs, undergraduate_students, graduate_students) VALUES
    (447, 'The University of New South Wales', 'AU', 'Australia', '3286', '2136', '45233', '13125', '27561', '262118', '236540', '7.26%', '65.00%', '29.02%', '79.8', '9.76%', '1949', 'Large', 'L', 'Fully Comprehensive', 'FC', 'Very High', 'VH', 'Mature', '4', 'Public', 'A', '45', '43', '47', '286', '96', '51', '52', 80.8, 87.6, 25.9, 72.4, 99.7, 99.2, 70.7, '38', '31', '49', '53', '44', 78.9, 84.6, 79.3, 78.1, 81.8, 'Yes', '30107', '15126');
INSERT INTO subject_ranking_2015 (core_id, school_name, faculty_id, indicator_id, rank, score, display_rank, display_score) VALUES
    (447, 'The University of New South Wales', 'AGR01', 'overall', 60, 68.0, '60', '68.0');
INSERT INTO subjects_for_comparison_2015 (core_id, ACC01, AGR01, ANT01, ARC01, ARC02, ART01, BIO01, BUS01, CHE01, COM01, COM02, DEN01, DEV01, EAR01, ECO01, EDU01, ENG01, ENG02, ENG03, ENG05, ENG06, ENG07, ENV01, GEO01, HIS01, LAW01, LIN01, MAT01, MED01, MET01, MOD01, NUR01, PER01, PHA01, PHI01, PHY01, POL01, PSY01, SOC03, STA01, VET01) VALUES
    (447, 84.1, 68.0, 66.3, 70.2, 79.4, 73.0, 72.8, 80.5, 76.3, 74.9, 80.1, 73.5, 68.2, 77.6, 78.9, 77.0, 81.2, 83.4, 79.8, 78.7, 85.0, 72.1, 79.9, 71.4, 69.5, 82.6, 70.3, 76.8, 78.2, 80.4, 68.9, 74.1, 67.7, 79.3, 71.8, 74.5, 75.6, 78.0, 72.9, 75.2, 66.0);
INSERT INTO fees_data (core_id, ug_domestic, pg_domestic, ug_international, pg_international) VALUES
    (447, 'AUD 9,050', 'AUD 11,200', 'AUD 45,000', 'AUD 46,500');

COMMIT;

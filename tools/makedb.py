#!/usr/bin/env python3
"""Makes src/main/assets/db/<name>.db from the SQL files in db/<name>/, in name order."""
import glob, os, sqlite3

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
for folder in sorted(glob.glob(os.path.join(base, 'db', '*'))):
    if not os.path.isdir(folder):
        continue
    out = os.path.join(base, 'src', 'main', 'assets', 'db', os.path.basename(folder) + '.db')
    if os.path.exists(out):
        os.remove(out)
    con = sqlite3.connect(out)
    for sql in sorted(glob.glob(os.path.join(folder, '*.sql'))):
        with open(sql, encoding='utf-8') as f:
            con.executescript(f.read())
    con.commit()
    con.close()

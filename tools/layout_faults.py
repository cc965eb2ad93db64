#!/usr/bin/env python3
"""Lists layout faults: a LinearLayout with several children and no orientation, a view that
fills its LinearLayout's direction ahead of others (a plain View of wrap_content does too), and
three or more children with no place in a FrameLayout, RelativeLayout or ConstraintLayout.
Run from the project's root: python3 tools/layout_faults.py"""
import sys, os, xml.etree.ElementTree as ET
A = '{http://schemas.android.com/apk/res/android}'
PLACE = ('layout_gravity', 'layout_alignParent', 'layout_below', 'layout_above', 'layout_toRightOf',
         'layout_toLeftOf', 'layout_toEndOf', 'layout_toStartOf', 'layout_center', 'layout_margin',
         'layout_align', 'layout_constraint')
def short(e):
    return e.tag.split('.')[-1] + ('#' + e.get(A + 'id').split('/')[-1] if e.get(A + 'id') else '')
def check(path):
    out = []
    root = ET.parse(path).getroot()
    for e in root.iter():
        kids = [k for k in e if not k.tag.startswith('{') and k.tag not in ('include', 'requestFocus')]
        tag = e.tag.split('.')[-1]
        if tag in ('LinearLayout', 'RadioGroup') or e.get(A + 'orientation'):
            o = e.get(A + 'orientation', 'horizontal' if tag == 'LinearLayout' else 'vertical')
            if tag == 'LinearLayout' and e.get(A + 'orientation') is None and len(kids) > 1:
                out.append('no orientation: %s (%d children)' % (short(e), len(kids)))
            dim = A + ('layout_width' if o == 'horizontal' else 'layout_height')
            for i, k in enumerate(kids[:-1]):
                if (k.get(dim) in ('match_parent', 'fill_parent') or k.tag == 'View' and k.get(dim) == 'wrap_content') \
                        and not k.get(A + 'layout_weight') and k.get(A + 'visibility') != 'gone':
                    out.append('fills ahead of %d: %s in %s' % (len(kids) - i - 1, short(k), short(e)))
        if tag in ('FrameLayout', 'RelativeLayout', 'ConstraintLayout', 'CoordinatorLayout'):
            free = [k for k in kids if k.get(A + 'visibility') != 'gone' and not any(a.split('}')[-1].startswith(PLACE) for a in k.attrib)]
            if len(free) >= 3:
                out.append('no place: %d of %d children in %s' % (len(free), len(kids), short(e)))
    return out
d = sys.argv[1] if len(sys.argv) > 1 else 'src/main/res/layout'
n = 0
for f in sorted(os.listdir(d)):
    for line in check(os.path.join(d, f)):
        print('%s: %s' % (f, line)); n += 1
print(n, 'faults', file=sys.stderr)
